package rajawali.materials;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Rajawali 3D engine (see README): a material keeps whether it uses the object's
 * colour and the textures added to it.
 */
public abstract class AMaterial {

    private boolean mUseColor;
    private final List<Bitmap> mTextures = new ArrayList<>();

    public void setUseColor(boolean useColor) {
        mUseColor = useColor;
    }

    public void addTexture(Bitmap texture) {
        mTextures.add(texture);
    }

    public List<Bitmap> getTextures() {
        return mTextures;
    }
}
