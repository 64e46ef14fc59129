package com.pelrotix.livewallpapers.photosdof;

public final class R {
    public static final class raw {
        public static int bumpmap_material_fragment=0x7f040000;
        public static int bumpmap_phong_material=0x7f040001;
        public static int color_picker_material_fragment=0x7f040002;
        public static int color_picker_material_vertex=0x7f040003;
        public static int cube_map_material_fragment=0x7f040004;
        public static int cube_map_material_vertex=0x7f040005;
        public static int diffuse_material_fragment=0x7f040006;
        public static int diffuse_material_vertex=0x7f040007;
        public static int gouraud_material_fragment=0x7f040008;
        public static int gouraud_material_vertex=0x7f040009;
        public static int masked_material_fragment=0x7f04000a;
        public static int masked_material_vertex=0x7f04000b;
        public static int particle_material_fragment=0x7f04000c;
        public static int particle_material_vertex=0x7f04000d;
        public static int phong_material_fragment=0x7f04000e;
        public static int phong_material_vertex=0x7f04000f;
        public static int simple_alpha_material_fragment=0x7f040010;
        public static int simple_material_fragment=0x7f040011;
        public static int simple_material_vertex=0x7f040012;
        public static int skybox_material_fragment=0x7f040013;
        public static int skybox_material_vertex=0x7f040014;
        public static int specular_mask_material_fragment=0x7f040015;
        public static int sphere_material_fragment=0x7f040016;
        public static int sphere_material_vertex=0x7f040017;
        public static int toon_material_fragment=0x7f040018;
        public static int video_material_fragment=0x7f040019;
        public static int video_material_vertex=0x7f04001a;
    }
}
