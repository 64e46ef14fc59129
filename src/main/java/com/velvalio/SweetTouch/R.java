package com.velvalio.SweetTouch;

public final class R {
    public static final class raw {
        public static final int bumpmap_material_fragment=0x7f040000;
        public static final int bumpmap_phong_material=0x7f040001;
        public static final int color_picker_material_fragment=0x7f040002;
        public static final int color_picker_material_vertex=0x7f040003;
        public static final int cube_map_material_fragment=0x7f040004;
        public static final int cube_map_material_vertex=0x7f040005;
        public static final int diffuse_material_fragment=0x7f040006;
        public static final int diffuse_material_vertex=0x7f040007;
        public static final int gouraud_material_fragment=0x7f040008;
        public static final int gouraud_material_vertex=0x7f040009;
        public static final int masked_material_fragment=0x7f04000a;
        public static final int masked_material_vertex=0x7f04000b;
        public static final int particle_material_fragment=0x7f04000c;
        public static final int particle_material_vertex=0x7f04000d;
        public static final int phong_material_fragment=0x7f04000e;
        public static final int phong_material_vertex=0x7f04000f;
        public static final int simple_alpha_material_fragment=0x7f040010;
        public static final int simple_material_fragment=0x7f040011;
        public static final int simple_material_vertex=0x7f040012;
        public static final int skybox_material_fragment=0x7f040013;
        public static final int skybox_material_vertex=0x7f040014;
        public static final int specular_mask_material_fragment=0x7f040015;
        public static final int sphere_material_fragment=0x7f040016;
        public static final int sphere_material_vertex=0x7f040017;
        public static final int toon_material_fragment=0x7f040018;
        public static final int video_material_fragment=0x7f040019;
        public static final int video_material_vertex=0x7f04001a;
    }
    public static final class style {
        public static final int Theme_Transparent=0x7f050000;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int file_browser=0x7f060001;
        public static final int empty=0x7f060002;
        public static final int drawer_open=0x7f060003;
        public static final int drawer_close=0x7f060004;
        public static final int options_menu=0x7f060005;
        public static final int app_not_available=0x7f060006;
    }
    public static final class menu {
        public static final int main=0x7f080000;
    }
    public static final class layout {
        public static final int acknowledgment_list_item=0x7f030000;
        public static final int acknowledgments_activity=0x7f030001;
        public static final int activity_main=0x7f030002;
        public static final int base_gridview=0x7f030003;
        public static final int drawer_list_child_item=0x7f030004;
        public static final int drawer_list_group_item=0x7f030005;
        public static final int drawer_list_item=0x7f030006;
        public static final int file_browser=0x7f030007;
        public static final int fragment_identifier=0x7f030008;
        public static final int fragment_visualiser=0x7f030009;
    }
    public static final class id {
        public static final int ItemName=0x7f09000f;
        public static final int ItemText=0x7f090010;
        public static final int TextViewDate=0x7f090011;
        public static final int acknowledgments_fragment_container=0x7f090004;
        public static final int base_gridview=0x7f09000b;
        public static final int drawer_layout=0x7f090005;
        public static final int fd_Icon1=0x7f09000e;
        public static final int fragment_container_holder=0x7f090006;
        public static final int fragment_identifier_frame=0x7f090012;
        public static final int fragment_visualiser_frame=0x7f090013;
        public static final int identifier_fragment_container=0x7f090008;
        public static final int imageViewPhoto=0x7f090000;
        public static final int item_color=0x7f09000d;
        public static final int item_text=0x7f09000c;
        public static final int left_drawer=0x7f090009;
        public static final int right_drawer=0x7f09000a;
        public static final int spacer=0x7f090001;
        public static final int textViewInformation=0x7f090003;
        public static final int textViewName=0x7f090002;
        public static final int toggle_right_drawer=0x7f090014;
        public static final int visualiser_fragment_container=0x7f090007;
    }
    public static final class drawable {
        public static final int action_search=0x7f020000;
        public static final int allose=0x7f020001;
        public static final int altrose=0x7f020002;
        public static final int directory=0x7f020003;
        public static final int directory_up=0x7f020004;
        public static final int drawer_shadow=0x7f020005;
        public static final int file=0x7f020006;
        public static final int galactose=0x7f020007;
        public static final int glucose=0x7f020008;
        public static final int gulose=0x7f020009;
        public static final int ic_drawer_left=0x7f02000a;
        public static final int ic_drawer_right=0x7f02000b;
        public static final int ic_launcher=0x7f02000c;
        public static final int ic_menu_overflow_rounded=0x7f02000d;
        public static final int linkageblock=0x7f02000e;
        public static final int loader=0x7f02000f;
        public static final int lyxose=0x7f020010;
        public static final int mannose=0x7f020011;
        public static final int michelle=0x7f020012;
        public static final int mord=0x7f020013;
        public static final int photo_rajawali3dcommunity=0x7f020014;
        public static final int ribose=0x7f020015;
        public static final int unknown5=0x7f020016;
        public static final int unknown6=0x7f020017;
        public static final int wes_hot_wow_plox_no_more=0x7f020018;
        public static final int wes_mord=0x7f020019;
        public static final int xylose=0x7f02001a;
    }
    public static final class attr {
    }
    public static final class array {
        public static final int right_array=0x7f070000;
    }
}
