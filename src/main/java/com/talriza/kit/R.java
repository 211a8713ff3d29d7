package com.talriza.kit;

public final class R {
    public static final class anim {
        public static final int anim_cat_face=0x7f040000;
        public static final int anim_loading=0x7f040001;
        public static final int anim_loading_retate=0x7f040002;
        public static final int anim_wolkingcat_blue=0x7f040003;
        public static final int anim_wolkingcat_yellow=0x7f040004;
        public static final int error_x_in=0x7f040006;
        public static final int info_pop_left=0x7f040007;
        public static final int modal_in=0x7f040008;
        public static final int modal_out=0x7f040009;
        public static final int new_dync_in_from_right=0x7f04000a;
        public static final int new_dync_out_to_left=0x7f04000b;
        public static final int slide_in_right=0x7f04000e;
        public static final int slide_out_right=0x7f04000f;
        public static final int success_bow_roate=0x7f040010;
        public static final int success_mask_layout=0x7f040011;
        public static final int worn_pop_left=0x7f040012;
    }
    public static final class attr {
        public static final int backgroundLeft=0x7f01000a;
        public static final int backgroundRight=0x7f01000b;
        public static final int behindOffset=0x7f01001f;
        public static final int behindScrollScale=0x7f010021;
        public static final int behindWidth=0x7f010020;
        public static final int touchModeAbove=0x7f010022;
        public static final int shadowWidth=0x7f010025;
        public static final int selectorEnabled=0x7f010028;
        public static final int orientation=0x7f010039;
        public static final int checked=0x7f01003d;
        public static final int pcontourColor=0x7f01001a;
        public static final int drop_animation_duration=0x7f010050;
        public static final int use_default_controller=0x7f010058;
        public static final int drawableOn=0x7f01002e;
        public static final int ppw_radius=0x7f010017;
        public static final int click_remove_id=0x7f010057;
        public static final int drag_enabled=0x7f010051;
        public static final int pbarLength=0x7f010019;
        public static final int trackTextPadding=0x7f010034;
        public static final int title=0x7f010007;
        public static final int fling_handle_id=0x7f010056;
        public static final int pcontourSize=0x7f01001b;
        public static final int fadeEnabled=0x7f010026;
        public static final int rightVisable=0x7f01000d;
        public static final int rightBackground=0x7f01003b;
        public static final int leftBackground=0x7f01003a;
        public static final int backgroundMask=0x7f01003c;
        public static final int leftVisable=0x7f01000c;
        public static final int viewBehind=0x7f01001e;
        public static final int float_alpha=0x7f01004d;
        public static final int selectorDrawable=0x7f010029;
        public static final int textSize=0x7f01003f;
        public static final int textStyle=0x7f010040;
        public static final int textOn=0x7f01002c;
        public static final int float_background_color=0x7f01004a;
        public static final int thumbTextPadding=0x7f010033;
        public static final int drag_handle_id=0x7f010055;
        public static final int collapsed_height=0x7f010047;
        public static final int pcircleColor=0x7f010016;
        public static final int pbarWidth=0x7f010018;
        public static final int thumbExtraMovement=0x7f010032;
        public static final int mode=0x7f01001c;
        public static final int ptext=0x7f01000e;
        public static final int max_drag_scroll_speed=0x7f010049;
        public static final int pbarColor=0x7f010011;
        public static final int textColor=0x7f01003e;
        public static final int sort_enabled=0x7f010052;
        public static final int viewAbove=0x7f01001d;
        public static final int textOff=0x7f01002d;
        public static final int textOnThumb=0x7f010031;
        public static final int slide_shuffle_speed=0x7f01004e;
        public static final int drawableOff=0x7f01002f;
        public static final int typeface=0x7f010041;
        public static final int pushStyle=0x7f010030;
        public static final int fadeDegree=0x7f010027;
        public static final int thumb=0x7f01002a;
        public static final int remove_enabled=0x7f010053;
        public static final int touchModeBehind=0x7f010023;
        public static final int switchTextAppearanceAttrib=0x7f010035;
        public static final int shadowDrawable=0x7f010024;
        public static final int drag_scroll_start=0x7f010048;
        public static final int drag_start_mode=0x7f010054;
        public static final int mySwitchStyleAttr=0x7f010046;
        public static final int pdelayMillis=0x7f010015;
        public static final int primColor=0x7f010012;
        public static final int primWidth=0x7f010013;
        public static final int pspinSpeed=0x7f010014;
        public static final int ptextColor=0x7f01000f;
        public static final int ptextSize=0x7f010010;
        public static final int remove_animation_duration=0x7f01004f;
        public static final int remove_mode=0x7f01004b;
        public static final int sriv_border_color=0x7f010005;
        public static final int sriv_border_width=0x7f010004;
        public static final int sriv_left_bottom_corner_radius=0x7f010002;
        public static final int sriv_left_top_corner_radius=0x7f010000;
        public static final int sriv_oval=0x7f010006;
        public static final int sriv_right_bottom_corner_radius=0x7f010003;
        public static final int sriv_right_top_corner_radius=0x7f010001;
        public static final int switchMinHeight=0x7f010037;
        public static final int switchMinWidth=0x7f010036;
        public static final int switchPadding=0x7f010038;
        public static final int textAllCaps=0x7f010045;
        public static final int textColorHighlight=0x7f010042;
        public static final int textColorHint=0x7f010043;
        public static final int textColorLink=0x7f010044;
        public static final int textLeft=0x7f010008;
        public static final int textRight=0x7f010009;
        public static final int track=0x7f01002b;
        public static final int track_drag_sort=0x7f01004c;
    }
    public static final class color {
        public static final int agera=0x7f080001;
        public static final int aliceblue=0x7f08003a;
        public static final int antiquewhite=0x7f080030;
        public static final int aqua=0x7f080090;
        public static final int aquamarine=0x7f080071;
        public static final int awhite=0x7f08000d;
        public static final int azure=0x7f080038;
        public static final int beige=0x7f080035;
        public static final int bisque=0x7f08001b;
        public static final int black=0x7f08009f;
        public static final int black_ahlE3=0x7f080009;
        public static final int blackblue=0x7f08000b;
        public static final int blackhelf=0x7f080008;
        public static final int blanchedalmond=0x7f080019;
        public static final int blue=0x7f08009b;
        public static final int blue_btn_bg_color=0x7f0800b2;
        public static final int blue_btn_bg_pressed_color=0x7f0800b3;
        public static final int blueviolet=0x7f080069;
        public static final int brown=0x7f08005e;
        public static final int burlywood=0x7f080042;
        public static final int button_text_color=0x7f0800af;
        public static final int bwhite=0x7f08000e;
        public static final int cadetblue=0x7f08007f;
        public static final int chartreuse=0x7f080072;
        public static final int chocolate=0x7f08004d;
        public static final int coral=0x7f080025;
        public static final int cornflowerblue=0x7f08007e;
        public static final int cornsilk=0x7f080015;
        public static final int crimson=0x7f080045;
        public static final int cyan=0x7f080091;
        public static final int darkblue=0x7f08009d;
        public static final int darkcyan=0x7f080097;
        public static final int darkgoldenrod=0x7f080055;
        public static final int darkgray=0x7f08005c;
        public static final int darkgreen=0x7f08009a;
        public static final int darkgrey=0x7f08005d;
        public static final int darkkhaki=0x7f080052;
        public static final int darkmagenta=0x7f080067;
        public static final int darkolivegreen=0x7f080080;
        public static final int darkorange=0x7f080024;
        public static final int darkorchid=0x7f080060;
        public static final int darkred=0x7f080068;
        public static final int darksalmon=0x7f08003f;
        public static final int darkseagreen=0x7f080065;
        public static final int darkslateblue=0x7f080083;
        public static final int darkslategray=0x7f080089;
        public static final int darkslategrey=0x7f08008a;
        public static final int darkturquoise=0x7f080095;
        public static final int darkviolet=0x7f080062;
        public static final int deeppink=0x7f080029;
        public static final int deepskyblue=0x7f080096;
        public static final int dimgray=0x7f08007b;
        public static final int dimgrey=0x7f08007c;
        public static final int dodgerblue=0x7f08008e;
        public static final int error_stroke_color=0x7f0800b6;
        public static final int firebrick=0x7f080056;
        public static final int float_transparent=0x7f0800ad;
        public static final int floralwhite=0x7f080013;
        public static final int forestgreen=0x7f08008c;
        public static final int fuchsia=0x7f08002a;
        public static final int gainsboro=0x7f080044;
        public static final int ghostwhite=0x7f080032;
        public static final int gold=0x7f08001f;
        public static final int goldenrod=0x7f080047;
        public static final int grapp=0x7f080000;
        public static final int gray=0x7f08006c;
        public static final int gray_btn_bg_color=0x7f0800b0;
        public static final int gray_btn_bg_pressed_color=0x7f0800b1;
        public static final int green=0x7f080099;
        public static final int greenyellow=0x7f08005a;
        public static final int grey=0x7f08006d;
        public static final int holo_blue_bright=0x7f0800ac;
        public static final int holo_blue_dark=0x7f0800a6;
        public static final int holo_blue_light=0x7f0800a3;
        public static final int holo_green_dark=0x7f0800a7;
        public static final int holo_green_light=0x7f0800a4;
        public static final int holo_orange_dark=0x7f0800ab;
        public static final int holo_orange_light=0x7f0800aa;
        public static final int holo_purple=0x7f0800a9;
        public static final int holo_red_dark=0x7f0800a8;
        public static final int holo_red_light=0x7f0800a5;
        public static final int honeydew=0x7f080039;
        public static final int hotpink=0x7f080026;
        public static final int indianred=0x7f08004f;
        public static final int indigo=0x7f080081;
        public static final int ivory=0x7f08000f;
        public static final int khaki=0x7f08003b;
        public static final int lavender=0x7f080040;
        public static final int lavenderblush=0x7f080017;
        public static final int lawngreen=0x7f080073;
        public static final int lemonchiffon=0x7f080014;
        public static final int lightblue=0x7f08005b;
        public static final int lightcoral=0x7f08003c;
        public static final int lightcyan=0x7f080041;
        public static final int lightgoldenrodyellow=0x7f08002e;
        public static final int lightgray=0x7f08004a;
        public static final int lightgreen=0x7f080064;
        public static final int lightgrey=0x7f08004b;
        public static final int lightpink=0x7f080021;
        public static final int lightsalmon=0x7f080023;
        public static final int lightseagreen=0x7f08008d;
        public static final int lightskyblue=0x7f08006a;
        public static final int lightslategray=0x7f080075;
        public static final int lightslategrey=0x7f080076;
        public static final int lightsteelblue=0x7f080058;
        public static final int lightyellow=0x7f080010;
        public static final int lime=0x7f080093;
        public static final int limegreen=0x7f080088;
        public static final int linen=0x7f08002f;
        public static final int magenta=0x7f08002b;
        public static final int maroon=0x7f080070;
        public static final int material_blue_grey_80=0x7f0800bb;
        public static final int material_blue_grey_90=0x7f0800bc;
        public static final int material_blue_grey_95=0x7f0800bd;
        public static final int material_deep_teal_20=0x7f0800be;
        public static final int material_deep_teal_50=0x7f0800bf;
        public static final int md__defaultBackground=0x7f0800a1;
        public static final int mediumaquamarine=0x7f08007d;
        public static final int mediumblue=0x7f08009c;
        public static final int mediumorchid=0x7f080054;
        public static final int mediumpurple=0x7f080063;
        public static final int mediumseagreen=0x7f080087;
        public static final int mediumslateblue=0x7f080074;
        public static final int mediumspringgreen=0x7f080094;
        public static final int mediumturquoise=0x7f080082;
        public static final int mediumvioletred=0x7f080050;
        public static final int mgear=0x7f080003;
        public static final int mgear_a=0x7f080004;
        public static final int mgreen=0x7f080005;
        public static final int midnightblue=0x7f08008f;
        public static final int mintcream=0x7f080033;
        public static final int mistyrose=0x7f08001a;
        public static final int moccasin=0x7f08001c;
        public static final int msg_emote_divider=0x7f0800a0;
        public static final int navajowhite=0x7f08001d;
        public static final int navy=0x7f08009e;
        public static final int oldlace=0x7f08002d;
        public static final int olive=0x7f08006e;
        public static final int olivedrab=0x7f080079;
        public static final int orange=0x7f080022;
        public static final int orangered=0x7f080028;
        public static final int orchid=0x7f080048;
        public static final int palegoldenrod=0x7f08003d;
        public static final int palegreen=0x7f080061;
        public static final int paleturquoise=0x7f080059;
        public static final int palevioletred=0x7f080046;
        public static final int papayawhip=0x7f080018;
        public static final int peachpuff=0x7f08001e;
        public static final int peru=0x7f08004e;
        public static final int pink=0x7f080020;
        public static final int plum=0x7f080043;
        public static final int powderblue=0x7f080057;
        public static final int purple=0x7f08006f;
        public static final int qqb=0x7f080007;
        public static final int qqphone=0x7f080006;
        public static final int qqy=0x7f08000a;
        public static final int red=0x7f08002c;
        public static final int red_btn_bg_color=0x7f0800b4;
        public static final int red_btn_bg_pressed_color=0x7f0800b5;
        public static final int rosybrown=0x7f080053;
        public static final int royalblue=0x7f080085;
        public static final int saddlebrown=0x7f080066;
        public static final int salmon=0x7f080031;
        public static final int sandybrown=0x7f080037;
        public static final int seagreen=0x7f08008b;
        public static final int seashell=0x7f080016;
        public static final int sienna=0x7f08005f;
        public static final int silver=0x7f080051;
        public static final int skyblue=0x7f08006b;
        public static final int slateblue=0x7f08007a;
        public static final int slategray=0x7f080077;
        public static final int slategrey=0x7f080078;
        public static final int snow=0x7f080012;
        public static final int springgreen=0x7f080092;
        public static final int steelblue=0x7f080084;
        public static final int success_stroke_color=0x7f0800b7;
        public static final int sweet_dialog_bg_color=0x7f0800ae;
        public static final int tan=0x7f08004c;
        public static final int teal=0x7f080098;
        public static final int text_color=0x7f0800ba;
        public static final int thistle=0x7f080049;
        public static final int tomato=0x7f080027;
        public static final int top_week=0x7f0800a2;
        public static final int touming=0x7f080002;
        public static final int trans_success_stroke_color=0x7f0800b8;
        public static final int turquoise=0x7f080086;
        public static final int violet=0x7f08003e;
        public static final int warning_stroke_color=0x7f0800b9;
        public static final int wheat=0x7f080036;
        public static final int white=0x7f08000c;
        public static final int whitesmoke=0x7f080034;
        public static final int yellow=0x7f080011;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f060000;
        public static final int activity_vertical_margin=0x7f060001;
        public static final int alert_width=0x7f060002;
        public static final int common_circle_width=0x7f060003;
        public static final int progress_circle_radius=0x7f060004;
        public static final int rili=0x7f060005;
    }
    public static final class drawable {
        public static final int anim_bg_lgogcat=0x7f020000;
        public static final int bg_blue_selector=0x7f020001;
        public static final int bg_settings_switch_off=0x7f020008;
        public static final int bg_settings_switch_on=0x7f020009;
        public static final int bg_titletop_blue=0x7f02000a;
        public static final int bg_titletop_grey=0x7f02000b;
        public static final int blue_button_background=0x7f02000c;
        public static final int boss_unipay_toast_big=0x7f02000d;
        public static final int btn_blue_normal=0x7f020024;
        public static final int btn_blue_press=0x7f020025;
        public static final int btn_blue_selector=0x7f020026;
        public static final int btn_bluegray_normal=0x7f020027;
        public static final int btn_disable=0x7f02002c;
        public static final int btn_green2_normal=0x7f020037;
        public static final int btn_green_normal=0x7f020038;
        public static final int btn_red_normal=0x7f02003d;
        public static final int btn_red_press=0x7f02003e;
        public static final int btn_smallgreen_normal=0x7f020041;
        public static final int btn_violet_normal=0x7f020044;
        public static final int btn_yellow_normal=0x7f020047;
        public static final int btn_yellow_normal2=0x7f020048;
        public static final int btn_yellow_press=0x7f020049;
        public static final int btn_yellow_selector=0x7f02004a;
        public static final int chat_form_bg=0x7f02004b;
        public static final int chatfrom_bg_focused=0x7f02004c;
        public static final int chatfrom_bg_normal=0x7f02004d;
        public static final int chatfrom_bg_pressed=0x7f02004e;
        public static final int current_day_bgc=0x7f020057;
        public static final int dialog=0x7f020058;
        public static final int dialog_background=0x7f020059;
        public static final int dialog_bg_apach=0x7f02005a;
        public static final int dialog_bg_apach_green=0x7f02005b;
        public static final int error_center_x=0x7f02005d;
        public static final int error_circle=0x7f02005e;
        public static final int fmt_guide_dot_black=0x7f020062;
        public static final int fmt_guide_dot_white=0x7f020063;
        public static final int frmt_guide_dot_black=0x7f020064;
        public static final int frmt_guide_dot_gery=0x7f020065;
        public static final int frmt_guide_dot_white=0x7f020066;
        public static final int frmt_infomation_page0=0x7f020067;
        public static final int gray_button_background=0x7f020068;
        public static final int green_drawable=0x7f02011f;
        public static final int grey_bg=0x7f020069;
        public static final int ic_action_search=0x7f02006f;
        public static final int ic_launcher=0x7f020071;
        public static final int ic_pulltorefresh_arrow=0x7f020073;
        public static final int ic_pulltorefresh_arrow_up=0x7f020074;
        public static final int ic_settings_switch_thumb=0x7f020075;
        public static final int icon_line_black=0x7f02008f;
        public static final int icon_line_smallred=0x7f020091;
        public static final int img_head_bg=0x7f0200a3;
        public static final int img_loading_bar=0x7f0200a4;
        public static final int info_error=0x7f0200af;
        public static final int info_error2=0x7f0200b0;
        public static final int info_info=0x7f0200b1;
        public static final int info_info2=0x7f0200b2;
        public static final int loading1=0x7f0200b5;
        public static final int loading10=0x7f0200b6;
        public static final int loading11=0x7f0200b7;
        public static final int loading12=0x7f0200b8;
        public static final int loading2=0x7f0200b9;
        public static final int loading3=0x7f0200ba;
        public static final int loading4=0x7f0200bb;
        public static final int loading5=0x7f0200bc;
        public static final int loading6=0x7f0200bd;
        public static final int loading7=0x7f0200be;
        public static final int loading8=0x7f0200bf;
        public static final int loading9=0x7f0200c0;
        public static final int mark=0x7f0200c3;
        public static final int talriza_cat_blue_1=0x7f0200c5;
        public static final int talriza_cat_blue_2=0x7f0200c6;
        public static final int talriza_cat_blue_3=0x7f0200c7;
        public static final int talriza_cat_face_yellow_1=0x7f0200c8;
        public static final int talriza_cat_face_yellow_2=0x7f0200c9;
        public static final int talriza_cat_face_yellow_3=0x7f0200ca;
        public static final int talriza_cat_yellow_1=0x7f0200cb;
        public static final int talriza_cat_yellow_2=0x7f0200cc;
        public static final int talriza_cat_yellow_3=0x7f0200cd;
        public static final int next_month=0x7f0200d0;
        public static final int previous_month=0x7f0200de;
        public static final int pull_down_arrow=0x7f0200df;
        public static final int red_button_background=0x7f0200e4;
        public static final int red_drawable=0x7f02011e;
        public static final int sc_map_pin=0x7f0200e8;
        public static final int sc_map_pin_shadow=0x7f0200e9;
        public static final int selector_tab_background2=0x7f0200eb;
        public static final int shadow_left=0x7f0200ec;
        public static final int success_bow=0x7f0200ef;
        public static final int success_circle=0x7f0200f0;
        public static final int switch_track=0x7f0200f1;
        public static final int switch_track_green=0x7f0200f2;
        public static final int tab_item_default=0x7f0200f9;
        public static final int tab_item_press=0x7f0200fa;
        public static final int title_bg=0x7f0200ff;
        public static final int triangle05=0x7f020100;
        public static final int triangle05_pressed=0x7f020101;
        public static final int triangle05_states=0x7f020102;
        public static final int triangle06=0x7f020103;
        public static final int triangle06_pressed=0x7f020104;
        public static final int triangle06_states=0x7f020105;
        public static final int wallet_whiter_down=0x7f02010f;
        public static final int wallet_whiter_down_bg=0x7f020110;
        public static final int wallet_whiter_down_press=0x7f020111;
        public static final int wallet_whiter_mid=0x7f020112;
        public static final int wallet_whiter_mid_bg=0x7f020113;
        public static final int wallet_whiter_mid_press=0x7f020114;
        public static final int wallet_whiter_up=0x7f020115;
        public static final int wallet_whiter_up_bg=0x7f020116;
        public static final int wallet_whiter_up_press=0x7f020117;
        public static final int warning_circle=0x7f020118;
        public static final int warning_sigh=0x7f020119;
        public static final int wheel_bg=0x7f02011a;
        public static final int wheel_val=0x7f02011b;
    }
    public static final class id {
        public static final int av_left=0x7f09011f;
        public static final int barmain=0x7f090119;
        public static final int bold=0x7f090027;
        public static final int btn_cancel=0x7f090118;
        public static final int btn_next_month=0x7f090126;
        public static final int btn_panel=0x7f090143;
        public static final int btn_prev_month=0x7f090123;
        public static final int btn_sure=0x7f090117;
        public static final int btn_top_left=0x7f090121;
        public static final int btn_top_right=0x7f090122;
        public static final int clickRemove=0x7f09002d;
        public static final int date=0x7f090142;
        public static final int day=0x7f090146;
        public static final int dialog_view=0x7f09011b;
        public static final int exitBtn0=0x7f090114;
        public static final int exitBtn1=0x7f090115;
        public static final int exit_layout=0x7f090113;
        public static final int flingRemove=0x7f09002e;
        public static final int frameLayout1=0x7f090172;
        public static final int fullscreen=0x7f090023;
        public static final int gone=0x7f09001f;
        public static final int gridview=0x7f090128;
        public static final int head_arrowImageView=0x7f090173;
        public static final int head_contentLayout=0x7f090171;
        public static final int head_lastUpdatedTextView=0x7f090176;
        public static final int head_progressBar=0x7f090177;
        public static final int head_tipsTextView=0x7f090175;
        public static final int horizontal=0x7f090025;
        public static final int hour=0x7f090147;
        public static final int italic=0x7f090028;
        public static final int left=0x7f090021;
        public static final int left_img=0x7f090124;
        public static final int linearLayout1=0x7f090174;
        public static final int ll_main=0x7f090129;
        public static final int mProgressBar_dialog=0x7f09011c;
        public static final int margin=0x7f090024;
        public static final int minutes=0x7f090148;
        public static final int monospace=0x7f09002a;
        public static final int month=0x7f090145;
        public static final int normal=0x7f090029;
        public static final int onDown=0x7f09002f;
        public static final int onLongPress=0x7f090030;
        public static final int onMove=0x7f090031;
        public static final int pb_loading=0x7f09011a;
        public static final int pull_to_load_image=0x7f09017c;
        public static final int pull_to_load_progress=0x7f09017b;
        public static final int pull_to_load_text=0x7f09017d;
        public static final int pull_to_refresh_header=0x7f09017a;
        public static final int pull_to_refresh_image=0x7f09017f;
        public static final int pull_to_refresh_load_progress=0x7f09016f;
        public static final int pull_to_refresh_loadmore_text=0x7f090170;
        public static final int pull_to_refresh_progress=0x7f09017e;
        public static final int pull_to_refresh_text=0x7f090180;
        public static final int pull_to_refresh_updated_at=0x7f090181;
        public static final int pulldown_footer_loading=0x7f090179;
        public static final int pulldown_footer_text=0x7f090178;
        public static final int right=0x7f090022;
        public static final int right_img=0x7f090127;
        public static final int sans=0x7f09002b;
        public static final int selected_view=0x7f090000;
        public static final int serif=0x7f09002c;
        public static final int slidingmenumain=0x7f090182;
        public static final int tipTextView=0x7f09011d;
        public static final int title=0x7f090141;
        public static final int tv_data=0x7f090116;
        public static final int tv_msg=0x7f09011e;
        public static final int tv_month=0x7f090125;
        public static final int tv_text=0x7f09012a;
        public static final int tv_title=0x7f090108;
        public static final int tv_top_title=0x7f090120;
        public static final int vertical=0x7f090026;
        public static final int viewGroup=0x7f090112;
        public static final int viewPager=0x7f090111;
        public static final int visiable=0x7f090020;
        public static final int year=0x7f090144;
    }
    public static final class layout {
        public static final int activity_main=0x7f030011;
        public static final int bannerpager=0x7f03002f;
        public static final int baseui_malertdialog=0x7f030030;
        public static final int baseui_mdialog=0x7f030031;
        public static final int baseui_mprogressbar=0x7f030032;
        public static final int baseui_mprogressdialog=0x7f030033;
        public static final int baseui_mtoast=0x7f030034;
        public static final int baseui_top_navigateview=0x7f030035;
        public static final int calendar=0x7f030036;
        public static final int calendar_item=0x7f030037;
        public static final int dialog_wheeldate=0x7f03003f;
        public static final int dialog_wheeldate_single=0x7f030040;
        public static final int header_google_refreshlayout=0x7f030046;
        public static final int include_timerchoose=0x7f030047;
        public static final int listview_footer_google_refreshlayout=0x7f030049;
        public static final int pull_down_head=0x7f03004d;
        public static final int pulldown_footer=0x7f03004e;
        public static final int refresh_footer=0x7f03004f;
        public static final int refresh_header=0x7f030050;
        public static final int slidingmenumain=0x7f030051;
    }
    public static final class raw {
        public static final int mstrc_music_worn=0x7f050000;
    }
    public static final class string {
        public static final int Friday=0x7f070020;
        public static final int Monday=0x7f07001c;
        public static final int Saturday=0x7f070021;
        public static final int Thursday=0x7f07001f;
        public static final int Tuesday=0x7f07001d;
        public static final int Wednesday=0x7f07001e;
        public static final int _07_28_15_32=0x7f070019;
        public static final int _24=0x7f070022;
        public static final int _nodata=0x7f070023;
        public static final int action_settings=0x7f070001;
        public static final int address=0x7f070026;
        public static final int age=0x7f070025;
        public static final int app_name=0x7f070000;
        public static final int cancel=0x7f070007;
        public static final int choosetime=0x7f070008;
        public static final int desc=0x7f070005;
        public static final int dropdown_refresh=0x7f070011;
        public static final int fircall=0x7f07002a;
        public static final int hello_world=0x7f070002;
        public static final int imeidianliang=0x7f070028;
        public static final int imeinumber=0x7f070029;
        public static final int imeiphone=0x7f070027;
        public static final int info=0x7f07000a;
        public static final int last_freah=0x7f070012;
        public static final int loading=0x7f070003;
        public static final int login=0x7f070009;
        public static final int more=0x7f07000b;
        public static final int net_error=0x7f070010;
        public static final int netinfo=0x7f07002d;
        public static final int placeinput=0x7f07000d;
        public static final int placeinputname=0x7f07000e;
        public static final int placeinputpassword=0x7f07000f;
        public static final int pull_to_refresh_footer_pull_label=0x7f070017;
        public static final int pull_to_refresh_footer_refreshing_label=0x7f070018;
        public static final int pull_to_refresh_footer_release_label=0x7f070016;
        public static final int pull_to_refresh_pull_label=0x7f070013;
        public static final int pull_to_refresh_refreshing_label=0x7f070015;
        public static final int pull_to_refresh_release_label=0x7f070014;
        public static final int save=0x7f07000c;
        public static final int seccall=0x7f07002b;
        public static final int settings_auto_orientation_off=0x7f07002f;
        public static final int settings_auto_orientation_on=0x7f07002e;
        public static final int sex=0x7f070024;
        public static final int sunday=0x7f07001b;
        public static final int sure=0x7f070006;
        public static final int test=0x7f070004;
        public static final int thicall=0x7f07002c;
        public static final int xxxx_14_=0x7f07001a;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0a0000;
        public static final int AppTheme=0x7f0a0005;
        public static final int BlackDialog=0x7f0a0004;
        public static final int Black_aphE3_Dialog=0x7f0a0003;
        public static final int FullDialog=0x7f0a0001;
        public static final int MDialogStyle=0x7f0a0007;
        public static final int MDialogStyle_map_choosecity=0x7f0a0008;
        public static final int SwitchText=0x7f0a0011;
        public static final int Switch_Style_Default=0x7f0a0013;
        public static final int alert_dialog=0x7f0a000f;
        public static final int dialog_blue_button=0x7f0a0010;
        public static final int dialog_witioutback=0x7f0a000a;
        public static final int helfBlackDialog=0x7f0a0002;
        public static final int line=0x7f0a000e;
        public static final int loading_dialog=0x7f0a0009;
        public static final int mySwitchStyle=0x7f0a0012;
        public static final int mySwitchTextAppearance=0x7f0a0014;
        public static final int tab_item_background=0x7f0a000c;
        public static final int tab_item_text_style=0x7f0a000b;
        public static final int textview_more_text=0x7f0a000d;
        public static final int weekName=0x7f0a0006;
    }
    public static final class styleable {
        public static final int[] DragSortListView={
                R.attr.collapsed_height, R.attr.drag_scroll_start,
                R.attr.max_drag_scroll_speed, R.attr.float_background_color,
                R.attr.remove_mode, R.attr.track_drag_sort,
                R.attr.float_alpha, R.attr.slide_shuffle_speed,
                R.attr.remove_animation_duration, R.attr.drop_animation_duration,
                R.attr.drag_enabled, R.attr.sort_enabled,
                R.attr.remove_enabled, R.attr.drag_start_mode,
                R.attr.drag_handle_id, R.attr.fling_handle_id,
                R.attr.click_remove_id, R.attr.use_default_controller
        };
        public static final int DragSortListView_click_remove_id=16;
        public static final int DragSortListView_collapsed_height=0;
        public static final int DragSortListView_drag_enabled=10;
        public static final int DragSortListView_drag_handle_id=14;
        public static final int DragSortListView_drag_scroll_start=1;
        public static final int DragSortListView_drag_start_mode=13;
        public static final int DragSortListView_drop_animation_duration=9;
        public static final int DragSortListView_fling_handle_id=15;
        public static final int DragSortListView_float_alpha=6;
        public static final int DragSortListView_float_background_color=3;
        public static final int DragSortListView_max_drag_scroll_speed=2;
        public static final int DragSortListView_remove_animation_duration=8;
        public static final int DragSortListView_remove_enabled=12;
        public static final int DragSortListView_remove_mode=4;
        public static final int DragSortListView_slide_shuffle_speed=7;
        public static final int DragSortListView_sort_enabled=11;
        public static final int DragSortListView_track_drag_sort=5;
        public static final int DragSortListView_use_default_controller=17;
        public static final int[] GIFView={
                0x01010119
        };
        public static final int GIFView_android_src=0;
        public static final int[] MySwitch={
                R.attr.thumb, R.attr.track,
                R.attr.textOn, R.attr.textOff,
                R.attr.drawableOn, R.attr.drawableOff,
                R.attr.pushStyle, R.attr.textOnThumb,
                R.attr.thumbExtraMovement, R.attr.thumbTextPadding,
                R.attr.trackTextPadding, R.attr.switchTextAppearanceAttrib,
                R.attr.switchMinWidth, R.attr.switchMinHeight,
                R.attr.switchPadding, R.attr.orientation,
                R.attr.leftBackground, R.attr.rightBackground,
                R.attr.backgroundMask, R.attr.checked
        };
        public static final int MySwitch_backgroundMask=18;
        public static final int MySwitch_checked=19;
        public static final int MySwitch_drawableOff=5;
        public static final int MySwitch_drawableOn=4;
        public static final int MySwitch_leftBackground=16;
        public static final int MySwitch_orientation=15;
        public static final int MySwitch_pushStyle=6;
        public static final int MySwitch_rightBackground=17;
        public static final int MySwitch_switchMinHeight=13;
        public static final int MySwitch_switchMinWidth=12;
        public static final int MySwitch_switchPadding=14;
        public static final int MySwitch_switchTextAppearanceAttrib=11;
        public static final int MySwitch_textOff=3;
        public static final int MySwitch_textOn=2;
        public static final int MySwitch_textOnThumb=7;
        public static final int MySwitch_thumb=0;
        public static final int MySwitch_thumbExtraMovement=8;
        public static final int MySwitch_thumbTextPadding=9;
        public static final int MySwitch_track=1;
        public static final int MySwitch_trackTextPadding=10;
        public static final int[] ProgressWheel={
                R.attr.ptext, R.attr.ptextColor,
                R.attr.ptextSize, R.attr.pbarColor,
                R.attr.primColor, R.attr.primWidth,
                R.attr.pspinSpeed, R.attr.pdelayMillis,
                R.attr.pcircleColor, R.attr.ppw_radius,
                R.attr.pbarWidth, R.attr.pbarLength,
                R.attr.pcontourColor, R.attr.pcontourSize
        };
        public static final int ProgressWheel_pbarColor=3;
        public static final int ProgressWheel_pbarLength=11;
        public static final int ProgressWheel_pbarWidth=10;
        public static final int ProgressWheel_pcircleColor=8;
        public static final int ProgressWheel_pcontourColor=12;
        public static final int ProgressWheel_pcontourSize=13;
        public static final int ProgressWheel_pdelayMillis=7;
        public static final int ProgressWheel_ppw_radius=9;
        public static final int ProgressWheel_primColor=4;
        public static final int ProgressWheel_primWidth=5;
        public static final int ProgressWheel_pspinSpeed=6;
        public static final int ProgressWheel_ptext=0;
        public static final int ProgressWheel_ptextColor=1;
        public static final int ProgressWheel_ptextSize=2;
        public static final int[] SelectableRoundedImageView={
                0x0101011d, R.attr.sriv_left_top_corner_radius,
                R.attr.sriv_right_top_corner_radius, R.attr.sriv_left_bottom_corner_radius,
                R.attr.sriv_right_bottom_corner_radius, R.attr.sriv_border_width,
                R.attr.sriv_border_color, R.attr.sriv_oval
        };
        public static final int SelectableRoundedImageView_android_scaleType=0;
        public static final int SelectableRoundedImageView_sriv_border_color=6;
        public static final int SelectableRoundedImageView_sriv_border_width=5;
        public static final int SelectableRoundedImageView_sriv_left_bottom_corner_radius=3;
        public static final int SelectableRoundedImageView_sriv_left_top_corner_radius=1;
        public static final int SelectableRoundedImageView_sriv_oval=7;
        public static final int SelectableRoundedImageView_sriv_right_bottom_corner_radius=4;
        public static final int SelectableRoundedImageView_sriv_right_top_corner_radius=2;
        public static final int[] SlidingMenu={
                R.attr.mode, R.attr.viewAbove,
                R.attr.viewBehind, R.attr.behindOffset,
                R.attr.behindWidth, R.attr.behindScrollScale,
                R.attr.touchModeAbove, R.attr.touchModeBehind,
                R.attr.shadowDrawable, R.attr.shadowWidth,
                R.attr.fadeEnabled, R.attr.fadeDegree,
                R.attr.selectorEnabled, R.attr.selectorDrawable
        };
        public static final int SlidingMenu_behindOffset=3;
        public static final int SlidingMenu_behindScrollScale=5;
        public static final int SlidingMenu_behindWidth=4;
        public static final int SlidingMenu_fadeDegree=11;
        public static final int SlidingMenu_fadeEnabled=10;
        public static final int SlidingMenu_mode=0;
        public static final int SlidingMenu_selectorDrawable=13;
        public static final int SlidingMenu_selectorEnabled=12;
        public static final int SlidingMenu_shadowDrawable=8;
        public static final int SlidingMenu_shadowWidth=9;
        public static final int SlidingMenu_touchModeAbove=6;
        public static final int SlidingMenu_touchModeBehind=7;
        public static final int SlidingMenu_viewAbove=1;
        public static final int SlidingMenu_viewBehind=2;
        public static final int[] TopNavigateView={
                R.attr.title, R.attr.textLeft,
                R.attr.textRight, R.attr.backgroundLeft,
                R.attr.backgroundRight, R.attr.leftVisable,
                R.attr.rightVisable
        };
        public static final int TopNavigateView_backgroundLeft=3;
        public static final int TopNavigateView_backgroundRight=4;
        public static final int TopNavigateView_leftVisable=5;
        public static final int TopNavigateView_rightVisable=6;
        public static final int TopNavigateView_textLeft=1;
        public static final int TopNavigateView_textRight=2;
        public static final int TopNavigateView_title=0;
        public static final int[] mySwitchTextAppearanceAttrib={
                R.attr.textColor, R.attr.textSize,
                R.attr.textStyle, R.attr.typeface,
                R.attr.textColorHighlight, R.attr.textColorHint,
                R.attr.textColorLink, R.attr.textAllCaps
        };
        public static final int mySwitchTextAppearanceAttrib_textAllCaps=7;
        public static final int mySwitchTextAppearanceAttrib_textColor=0;
        public static final int mySwitchTextAppearanceAttrib_textColorHighlight=4;
        public static final int mySwitchTextAppearanceAttrib_textColorHint=5;
        public static final int mySwitchTextAppearanceAttrib_textColorLink=6;
        public static final int mySwitchTextAppearanceAttrib_textSize=1;
        public static final int mySwitchTextAppearanceAttrib_textStyle=2;
        public static final int mySwitchTextAppearanceAttrib_typeface=3;
    }
}
