package rajawali.materials;

/**
 * Stand-in for the Rajawali 3D engine (see README): nothing is shaded.
 */
public class DiffuseMaterial extends AMaterial {
}
