package com.ray.framework;

public final class R {
    public static final class anim {
        public static final int cycle_7=0x7f040000;
        public static final int shake=0x7f040001;
    }
    public static final class color {
        public static final int black=0x7f070001;
        public static final int dark_background=0x7f070003;
        public static final int light_background=0x7f070002;
        public static final int light_text=0x7f070004;
        public static final int theme_icon=0x7f070005;
        public static final int theme_pink=0x7f070006;
        public static final int theme_pink_extra_light=0x7f070007;
        public static final int white=0x7f070000;
    }
    public static final class dimen {
        public static final int action_bar_bottom_padding=0x7f080005;
        public static final int action_bar_icon=0x7f080000;
        public static final int action_bar_icon_padding=0x7f080001;
        public static final int action_bar_subtitle_padding=0x7f080004;
        public static final int action_bar_subtitle_text=0x7f080003;
        public static final int action_bar_text=0x7f080002;
        public static final int action_icon_padding=0x7f08000f;
        public static final int action_icon_padding_selected=0x7f080011;
        public static final int action_icon_size=0x7f08000e;
        public static final int action_icon_size_selected=0x7f080010;
        public static final int action_title=0x7f08000d;
        public static final int list_text_extra_large=0x7f080008;
        public static final int list_text_large=0x7f080007;
        public static final int list_text_normal=0x7f080006;
        public static final int list_text_padding=0x7f08000c;
        public static final int list_text_selected_extra_large=0x7f08000b;
        public static final int list_text_selected_large=0x7f08000a;
        public static final int list_text_selected_normal=0x7f080009;
        public static final int menu_icon_padding=0x7f080014;
        public static final int menu_icon_size=0x7f080013;
        public static final int widget_margin=0x7f080012;
    }
    public static final class drawable {
        public static final int generic_contact=0x7f020041;
        public static final int ic_arrow_down=0x7f020051;
        public static final int ic_arrow_up=0x7f020052;
        public static final int ic_back=0x7f020053;
        public static final int ic_cancel=0x7f020058;
        public static final int ic_dialog_cancel=0x7f02005f;
        public static final int ic_dialog_confirm=0x7f020060;
        public static final int ic_dialog_icon=0x7f020061;
        public static final int ic_double_arrow=0x7f020064;
        public static final int ic_empty_box=0x7f020065;
        public static final int ic_launcher=0x7f02006c;
        public static final int ic_multi_arrow=0x7f020070;
        public static final int ic_ray=0x7f02007c;
        public static final int ic_shop=0x7f020083;
        public static final int ic_wait=0x7f020087;
        public static final int shadow=0x7f0200c1;
        public static final int shadow_round=0x7f0200c2;
    }
    public static final class id {
        public static final int frameMain=0x7f0c001f;
        public static final int imageView0=0x7f0c001d;
        public static final int imageView1=0x7f0c001e;
        public static final int imageView2=0x7f0c001a;
        public static final int imageView3=0x7f0c0019;
        public static final int imageView4=0x7f0c0018;
        public static final int imageView5=0x7f0c0017;
        public static final int imageView6=0x7f0c001b;
        public static final int imageView7=0x7f0c001c;
        public static final int imgAbIcon=0x7f0c0021;
        public static final int imgIcon=0x7f0c0015;
        public static final int imgSelected=0x7f0c0028;
        public static final int lytActionBar=0x7f0c0020;
        public static final int lytContent=0x7f0c0025;
        public static final int tableRow1=0x7f0c0026;
        public static final int tableRow2=0x7f0c0027;
        public static final int tableRow3=0x7f0c0029;
        public static final int txtAbSubTitle1=0x7f0c0023;
        public static final int txtAbSubTitle2=0x7f0c0024;
        public static final int txtAbTitle=0x7f0c0022;
        public static final int txtTitle=0x7f0c0016;
        public static final int wheelRay=0x7f0c0014;
    }
    public static final class layout {
        public static final int action_ray_layout=0x7f030000;
        public static final int action_row_view=0x7f030001;
        public static final int list_ray_layout=0x7f030002;
        public static final int list_row_view=0x7f030003;
        public static final int menu_ray_layout=0x7f030004;
        public static final int ray_layout=0x7f030005;
        public static final int selected_view=0x7f030006;
        public static final int star_ray_layout=0x7f030007;
        public static final int wheel_item_layout=0x7f030008;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int framework_version=0x7f060001;
    }
    public static final class style {
        public static final int RayAbSubTitle1=0x7f090003;
        public static final int RayAbSubTitle2=0x7f090004;
        public static final int RayActionBar=0x7f090000;
        public static final int RayActionBarIcon=0x7f090001;
        public static final int RayActionBarText=0x7f090002;
        public static final int RayActionIcon=0x7f090008;
        public static final int RayActionIconSelected=0x7f090009;
        public static final int RayListText=0x7f090005;
        public static final int RayListTextSelected=0x7f090006;
        public static final int RayMenuIcon=0x7f090007;
        public static final int RayThemeFullScreen=0x7f09000a;
        public static final int RayThemeNoTitleBar=0x7f09000b;
    }
}
