package com.zalvania.emoji;

public final class R {
    private R() {}
    public static final class attr {
        /**
         * <p>Must be a unique resource identifier.
         */
        public static final int font = 0x7f030094;
        /**
         * <p>Must be one of the following constant values.
         *
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <thead>
         * <tr><th>Constant</th><th>Value</th><th>Description</th></tr>
         * </thead>
         * <tr><td><code>normal</code></td><td>0</td><td></td></tr>
         * <tr><td><code>italic</code></td><td>1</td><td></td></tr>
         * </table>
         */
        public static final int fontStyle = 0x7f03009c;
        /**
         * <p>Must be an integer value, such as "<code>100</code>".
         */
        public static final int fontWeight = 0x7f03009d;
        /**
         * <p>Must be a string value, such as "<code>sans-serif</code>".
         */
        public static final int fontProviderAuthority = 0x7f030096;
        /**
         * <p>Must be a reference to an array resource.
         *
         * <p>This may also be a reference to a resource (or theme attribute) that
         * has a value of type {@link android.util.TypedValue#TYPE_STRING}.
         */
        public static final int fontProviderCerts = 0x7f030097;
        /**
         * <p>Must be one of the following constant values.
         *
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <thead>
         * <tr><th>Constant</th><th>Value</th><th>Description</th></tr>
         * </thead>
         * <tr><td><code>async</code></td><td>0</td><td></td></tr>
         * <tr><td><code>blocking</code></td><td>1</td><td></td></tr>
         * </table>
         */
        public static final int fontProviderFetchStrategy = 0x7f030098;
        /**
         * <p>Must be an integer value, such as "<code>100</code>".
         */
        public static final int fontProviderFetchTimeout = 0x7f030099;
        /**
         * <p>Must be a string value, such as "<code>sans-serif</code>".
         */
        public static final int fontProviderPackage = 0x7f03009a;
        /**
         * <p>Must be a string value, such as "<code>sans-serif</code>".
         */
        public static final int fontProviderQuery = 0x7f03009b;

        private attr() {}
    }
    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 0x7f040000;

        private bool() {}
    }
    public static final class color {
        public static final int color_8b8b8b = 0x7f05003d;
        public static final int color_bbbbbb = 0x7f050042;
        public static final int notification_action_color_filter = 0x7f050099;
        public static final int notification_icon_bg_color = 0x7f05009a;
        public static final int notification_material_background_media_default_color = 0x7f05009c;
        public static final int primary_text_default_material_dark = 0x7f0500a2;
        public static final int ripple_material_light = 0x7f0500a7;
        public static final int secondary_text_default_material_dark = 0x7f0500ad;
        public static final int secondary_text_default_material_light = 0x7f0500ae;

        private color() {}
    }
    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 0x7f060054;
        public static final int compat_button_inset_vertical_material = 0x7f060055;
        public static final int compat_button_padding_horizontal_material = 0x7f060056;
        public static final int compat_button_padding_vertical_material = 0x7f060057;
        public static final int compat_control_corner_material = 0x7f060058;
        public static final int notification_action_icon_size = 0x7f0600a5;
        public static final int notification_action_text_size = 0x7f0600a6;
        public static final int notification_big_circle_margin = 0x7f0600a7;
        public static final int notification_content_margin_start = 0x7f0600a8;
        public static final int notification_large_icon_height = 0x7f0600a9;
        public static final int notification_large_icon_width = 0x7f0600aa;
        public static final int notification_main_column_padding_top = 0x7f0600ab;
        public static final int notification_media_narrow_margin = 0x7f0600ac;
        public static final int notification_right_icon_size = 0x7f0600ad;
        public static final int notification_right_side_padding_top = 0x7f0600ae;
        public static final int notification_small_icon_background_padding = 0x7f0600af;
        public static final int notification_small_icon_size_as_large = 0x7f0600b0;
        public static final int notification_subtext_size = 0x7f0600b1;
        public static final int notification_top_pad = 0x7f0600b2;
        public static final int notification_top_pad_large_text = 0x7f0600b3;
        public static final int horizontalspacing = 0x7f06009d;
        public static final int size = 0x7f0600b4;
        public static final int verticalspacing = 0x7f0600c1;

        private dimen() {}
    }
    public static final class drawable {
        public static final int aini = 0x7f07005b;
        public static final int aixin = 0x7f07005c;
        public static final int aoman = 0x7f07005d;
        public static final int baiyan = 0x7f070062;
        public static final int baoquan = 0x7f070063;
        public static final int bishi = 0x7f070065;
        public static final int bizui = 0x7f070066;
        public static final int cahan = 0x7f070067;
        public static final int caidao = 0x7f070068;
        public static final int chajin = 0x7f070069;
        public static final int ciya = 0x7f07006c;
        public static final int dabing = 0x7f07006d;
        public static final int daku = 0x7f07006e;
        public static final int dangao = 0x7f07006f;
        public static final int dao = 0x7f070070;
        public static final int deyi = 0x7f07007a;
        public static final int diaoxie = 0x7f07007b;
        public static final int fadai = 0x7f070084;
        public static final int fan = 0x7f070085;
        public static final int fanu = 0x7f070086;
        public static final int fendou = 0x7f070087;
        public static final int ganga = 0x7f070088;
        public static final int gouyin = 0x7f070089;
        public static final int guzhang = 0x7f07008a;
        public static final int haixiu = 0x7f07008b;
        public static final int hanxiao = 0x7f07008c;
        public static final int haqian = 0x7f07008d;
        public static final int huaixiao = 0x7f07008e;
        public static final int icon_delete = 0x7f0700ad;
        public static final int jie = 0x7f07011e;
        public static final int jingkong = 0x7f07011f;
        public static final int jingya = 0x7f070120;
        public static final int kafei = 0x7f070121;
        public static final int keai = 0x7f070122;
        public static final int kelian = 0x7f070123;
        public static final int koubi = 0x7f070124;
        public static final int ku = 0x7f070125;
        public static final int kuaikule = 0x7f070126;
        public static final int kulou = 0x7f070127;
        public static final int kun = 0x7f070128;
        public static final int lanqiu = 0x7f070129;
        public static final int lenghan = 0x7f07012a;
        public static final int liuhan = 0x7f07012b;
        public static final int liulei = 0x7f07012c;
        public static final int liwu = 0x7f07012d;
        public static final int meigui = 0x7f07012f;
        public static final int nanguo = 0x7f070130;
        public static final int no = 0x7f070132;
        public static final int notification_action_background = 0x7f070133;
        public static final int notification_bg = 0x7f070134;
        public static final int notification_bg_low = 0x7f070135;
        public static final int notification_bg_low_normal = 0x7f070136;
        public static final int notification_bg_low_pressed = 0x7f070137;
        public static final int notification_bg_normal = 0x7f070138;
        public static final int notification_bg_normal_pressed = 0x7f070139;
        public static final int notification_icon_background = 0x7f07013a;
        public static final int notification_template_icon_bg = 0x7f07013b;
        public static final int notification_template_icon_low_bg = 0x7f07013c;
        public static final int notification_tile_bg = 0x7f07013d;
        public static final int notify_panel_notification_icon_bg = 0x7f07013e;
        public static final int ok = 0x7f07013f;
        public static final int piaochong = 0x7f070140;
        public static final int piezui = 0x7f070141;
        public static final int pijiu = 0x7f070142;
        public static final int pingpang = 0x7f070143;
        public static final int qiang = 0x7f070144;
        public static final int qiaoda = 0x7f070145;
        public static final int qinqin = 0x7f070146;
        public static final int qiudale = 0x7f070147;
        public static final int quantou = 0x7f070148;
        public static final int ruo = 0x7f070149;
        public static final int se = 0x7f07014a;
        public static final int selector_emotion = 0x7f070151;
        public static final int shandian = 0x7f070161;
        public static final int shape_circle3dp_solid_8b8b8b = 0x7f070165;
        public static final int shape_circle3dp_solid_bbbbbb = 0x7f070166;
        public static final int shengli = 0x7f070189;
        public static final int shiai = 0x7f07018a;
        public static final int shuai = 0x7f07018b;
        public static final int shui = 0x7f07018c;
        public static final int taiyang = 0x7f07018e;
        public static final int tiaopi = 0x7f07018f;
        public static final int touxiao = 0x7f070192;
        public static final int tu = 0x7f0701d9;
        public static final int weiqu = 0x7f0701e1;
        public static final int weixiao = 0x7f0701e2;
        public static final int woshou = 0x7f0701e3;
        public static final int xia = 0x7f0701e4;
        public static final int xigua = 0x7f0701e5;
        public static final int xu = 0x7f0701e6;
        public static final int yinxian = 0x7f0701e7;
        public static final int yiwen = 0x7f0701e8;
        public static final int yongbao = 0x7f0701e9;
        public static final int youhengheng = 0x7f0701ea;
        public static final int yueliang = 0x7f0701eb;
        public static final int yun = 0x7f0701ec;
        public static final int zaijian = 0x7f0701ed;
        public static final int zbianbian = 0x7f0701ee;
        public static final int zhadan = 0x7f0701ef;
        public static final int zhemo = 0x7f0701f0;
        public static final int zhouma = 0x7f0701f1;
        public static final int zhuakuang = 0x7f0701f2;
        public static final int zhutou = 0x7f0701f3;
        public static final int zuohengheng = 0x7f0701f4;
        public static final int zuqiu = 0x7f0701f5;

        private drawable() {}
    }
    public static final class id {
        public static final int action0 = 0x7f080007;
        public static final int action_container = 0x7f08000f;
        public static final int action_divider = 0x7f080011;
        public static final int action_image = 0x7f080012;
        public static final int action_text = 0x7f080018;
        public static final int actions = 0x7f080019;
        public static final int async = 0x7f080027;
        public static final int blocking = 0x7f08002a;
        public static final int cancel_action = 0x7f080044;
        public static final int chronometer = 0x7f08004a;
        public static final int end_padder = 0x7f08008c;
        public static final int forever = 0x7f080096;
        public static final int icon = 0x7f0800a2;
        public static final int icon_group = 0x7f0800a3;
        public static final int info = 0x7f0800c9;
        public static final int italic = 0x7f0800ca;
        public static final int line1 = 0x7f0800d3;
        public static final int line3 = 0x7f0800d4;
        public static final int media_actions = 0x7f0800fb;
        public static final int normal = 0x7f08010a;
        public static final int notification_background = 0x7f08010b;
        public static final int notification_main_column = 0x7f08010c;
        public static final int notification_main_column_container = 0x7f08010d;
        public static final int right_icon = 0x7f08012a;
        public static final int right_side = 0x7f08012b;
        public static final int status_bar_latest_event_content = 0x7f080153;
        public static final int text = 0x7f08015b;
        public static final int text2 = 0x7f08015c;
        public static final int time = 0x7f0801cc;
        public static final int title = 0x7f0801cd;
        public static final int dot = 0x7f080064;
        public static final int emotion_grid = 0x7f080084;
        public static final int viewpager = 0x7f080233;

        private id() {}
    }
    public static final class integer {
        public static final int cancel_button_image_alpha = 0x7f090004;
        public static final int column_num = 0x7f090005;
        public static final int row_num = 0x7f090010;
        public static final int status_bar_notification_info_maxnum = 0x7f090012;

        private integer() {}
    }
    public static final class layout {
        public static final int fragment_emotion = 0x7f0a006b;
        public static final int fragment_emotion_grid = 0x7f0a006c;
        public static final int notification_action = 0x7f0a009e;
        public static final int notification_action_tombstone = 0x7f0a009f;
        public static final int notification_media_action = 0x7f0a00a0;
        public static final int notification_media_cancel_action = 0x7f0a00a1;
        public static final int notification_template_big_media = 0x7f0a00a2;
        public static final int notification_template_big_media_custom = 0x7f0a00a3;
        public static final int notification_template_big_media_narrow = 0x7f0a00a4;
        public static final int notification_template_big_media_narrow_custom = 0x7f0a00a5;
        public static final int notification_template_custom_big = 0x7f0a00a6;
        public static final int notification_template_icon_group = 0x7f0a00a7;
        public static final int notification_template_lines_media = 0x7f0a00a8;
        public static final int notification_template_media = 0x7f0a00a9;
        public static final int notification_template_media_custom = 0x7f0a00aa;
        public static final int notification_template_part_chronometer = 0x7f0a00ab;
        public static final int notification_template_part_time = 0x7f0a00ac;

        private layout() {}
    }
    public static final class string {
        public static final int app_name = 0x7f0c0028;
        public static final int status_bar_notification_info_overflow = 0x7f0c012e;

        private string() {}
    }
    public static final class style {
        public static final int TextAppearance_Compat_Notification = 0x7f0d0109;
        public static final int TextAppearance_Compat_Notification_Info = 0x7f0d010a;
        public static final int TextAppearance_Compat_Notification_Info_Media = 0x7f0d010b;
        public static final int TextAppearance_Compat_Notification_Line2 = 0x7f0d010c;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 0x7f0d010d;
        public static final int TextAppearance_Compat_Notification_Media = 0x7f0d010e;
        public static final int TextAppearance_Compat_Notification_Time = 0x7f0d010f;
        public static final int TextAppearance_Compat_Notification_Time_Media = 0x7f0d0110;
        public static final int TextAppearance_Compat_Notification_Title = 0x7f0d0111;
        public static final int TextAppearance_Compat_Notification_Title_Media = 0x7f0d0112;
        public static final int Widget_Compat_NotificationActionContainer = 0x7f0d018d;
        public static final int Widget_Compat_NotificationActionText = 0x7f0d018e;

        private style() {}
    }
    public static final class styleable {
        /** Attributes that can be used with a FontFamily.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #FontFamily_fontProviderAuthority fontProviderAuthority}</code></td><td></td></tr>
           <tr><td><code>{@link #FontFamily_fontProviderCerts fontProviderCerts}</code></td><td></td></tr>
           <tr><td><code>{@link #FontFamily_fontProviderFetchStrategy fontProviderFetchStrategy}</code></td><td></td></tr>
           <tr><td><code>{@link #FontFamily_fontProviderFetchTimeout fontProviderFetchTimeout}</code></td><td></td></tr>
           <tr><td><code>{@link #FontFamily_fontProviderPackage fontProviderPackage}</code></td><td></td></tr>
           <tr><td><code>{@link #FontFamily_fontProviderQuery fontProviderQuery}</code></td><td></td></tr>
           </table>
           @see #FontFamily_fontProviderAuthority
           @see #FontFamily_fontProviderCerts
           @see #FontFamily_fontProviderFetchStrategy
           @see #FontFamily_fontProviderFetchTimeout
           @see #FontFamily_fontProviderPackage
           @see #FontFamily_fontProviderQuery
         */
        public static final int[] FontFamily = {
            0x7f030096, 0x7f030097, 0x7f030098, 0x7f030099,
            0x7f03009a, 0x7f03009b
        };
        /**
          <p>This symbol is the offset where the {@link R.attr#fontProviderAuthority}
          attribute's value can be found in the {@link #FontFamily} array.


          <p>Must be a string value, such as "<code>sans-serif</code>".
        */
        public static final int FontFamily_fontProviderAuthority = 0;
        /**
          <p>This symbol is the offset where the {@link R.attr#fontProviderCerts}
          attribute's value can be found in the {@link #FontFamily} array.


          <p>Must be a reference to an array resource.

          <p>This may also be a reference to a resource (or theme attribute) that
          has a value of type {@link android.util.TypedValue#TYPE_STRING}.
        */
        public static final int FontFamily_fontProviderCerts = 1;
        /**
          <p>This symbol is the offset where the {@link R.attr#fontProviderFetchStrategy}
          attribute's value can be found in the {@link #FontFamily} array.


          <p>Must be one of the following constant values.

          <table>
          <colgroup align="left" />
          <colgroup align="left" />
          <colgroup align="left" />
          <tr><th>Constant</th><th>Value</th><th>Description</th></tr>
          <tr><td><code>async</code></td><td>0</td><td></td></tr>
          <tr><td><code>blocking</code></td><td>1</td><td></td></tr>
          </table>
        */
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        /**
          <p>This symbol is the offset where the {@link R.attr#fontProviderFetchTimeout}
          attribute's value can be found in the {@link #FontFamily} array.


          <p>Must be an integer value, such as "<code>100</code>".
        */
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        /**
          <p>This symbol is the offset where the {@link R.attr#fontProviderPackage}
          attribute's value can be found in the {@link #FontFamily} array.


          <p>Must be a string value, such as "<code>sans-serif</code>".
        */
        public static final int FontFamily_fontProviderPackage = 4;
        /**
          <p>This symbol is the offset where the {@link R.attr#fontProviderQuery}
          attribute's value can be found in the {@link #FontFamily} array.


          <p>Must be a string value, such as "<code>sans-serif</code>".
        */
        public static final int FontFamily_fontProviderQuery = 5;
        /** Attributes that can be used with a FontFamilyFont.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #FontFamilyFont_font font}</code></td><td></td></tr>
           <tr><td><code>{@link #FontFamilyFont_fontStyle fontStyle}</code></td><td></td></tr>
           <tr><td><code>{@link #FontFamilyFont_fontWeight fontWeight}</code></td><td></td></tr>
           </table>
           @see #FontFamilyFont_font
           @see #FontFamilyFont_fontStyle
           @see #FontFamilyFont_fontWeight
         */
        public static final int[] FontFamilyFont = {
            0x7f030094, 0x7f03009c, 0x7f03009d
        };
        /**
          <p>This symbol is the offset where the {@link R.attr#font}
          attribute's value can be found in the {@link #FontFamilyFont} array.


          <p>Must be a reference to another resource, in the form "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>"
          or to a theme attribute in the form "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
        */
        public static final int FontFamilyFont_font = 0;
        /**
          <p>This symbol is the offset where the {@link R.attr#fontStyle}
          attribute's value can be found in the {@link #FontFamilyFont} array.


          <p>Must be one of the following constant values.

          <table>
          <colgroup align="left" />
          <colgroup align="left" />
          <colgroup align="left" />
          <tr><th>Constant</th><th>Value</th><th>Description</th></tr>
          <tr><td><code>normal</code></td><td>0</td><td></td></tr>
          <tr><td><code>italic</code></td><td>1</td><td></td></tr>
          </table>
        */
        public static final int FontFamilyFont_fontStyle = 1;
        /**
          <p>This symbol is the offset where the {@link R.attr#fontWeight}
          attribute's value can be found in the {@link #FontFamilyFont} array.


          <p>Must be an integer value, such as "<code>100</code>".
        */
        public static final int FontFamilyFont_fontWeight = 2;

        private styleable() {}
    }
}
