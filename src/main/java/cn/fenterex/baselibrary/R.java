package cn.fenterex.baselibrary;

public final class R {
  private R() {
  }

  public static final class attr {
    public static final int font = 0x7f0400ec;

    public static final int fontProviderAuthority = 0x7f0400ee;

    public static final int fontProviderCerts = 0x7f0400ef;

    public static final int fontProviderFetchStrategy = 0x7f0400f0;

    public static final int fontProviderFetchTimeout = 0x7f0400f1;

    public static final int fontProviderPackage = 0x7f0400f2;

    public static final int fontProviderQuery = 0x7f0400f3;

    public static final int fontStyle = 0x7f0400f4;

    public static final int fontWeight = 0x7f0400f6;

    private attr() {
    }
  }

  public static final class bool {
    public static final int abc_action_bar_embed_tabs = 0x7f050000;

    private bool() {
    }
  }

  public static final class color {
    public static final int notification_action_color_filter = 0x7f0600a3;

    public static final int notification_icon_bg_color = 0x7f0600a4;

    public static final int ripple_material_light = 0x7f0600b3;

    public static final int secondary_text_default_material_light = 0x7f0600b5;

    private color() {
    }
  }

  public static final class dimen {
    public static final int compat_button_inset_horizontal_material = 0x7f07005f;

    public static final int compat_button_inset_vertical_material = 0x7f070060;

    public static final int compat_button_padding_horizontal_material = 0x7f070061;

    public static final int compat_button_padding_vertical_material = 0x7f070062;

    public static final int compat_control_corner_material = 0x7f070063;

    public static final int notification_action_icon_size = 0x7f07027b;

    public static final int notification_action_text_size = 0x7f07027c;

    public static final int notification_big_circle_margin = 0x7f07027d;

    public static final int notification_content_margin_start = 0x7f07027e;

    public static final int notification_large_icon_height = 0x7f07027f;

    public static final int notification_large_icon_width = 0x7f070280;

    public static final int notification_main_column_padding_top = 0x7f070281;

    public static final int notification_media_narrow_margin = 0x7f070282;

    public static final int notification_right_icon_size = 0x7f070283;

    public static final int notification_right_side_padding_top = 0x7f070284;

    public static final int notification_small_icon_background_padding = 0x7f070285;

    public static final int notification_small_icon_size_as_large = 0x7f070286;

    public static final int notification_subtext_size = 0x7f070287;

    public static final int notification_top_pad = 0x7f070288;

    public static final int notification_top_pad_large_text = 0x7f070289;

    private dimen() {
    }
  }

  public static final class drawable {
    public static final int notification_action_background = 0x7f08015a;

    public static final int notification_bg = 0x7f08015b;

    public static final int notification_bg_low = 0x7f08015c;

    public static final int notification_bg_low_normal = 0x7f08015d;

    public static final int notification_bg_low_pressed = 0x7f08015e;

    public static final int notification_bg_normal = 0x7f08015f;

    public static final int notification_bg_normal_pressed = 0x7f080160;

    public static final int notification_icon_background = 0x7f080161;

    public static final int notification_template_icon_bg = 0x7f080162;

    public static final int notification_template_icon_low_bg = 0x7f080163;

    public static final int notification_tile_bg = 0x7f080164;

    public static final int notify_panel_notification_icon_bg = 0x7f080165;

    private drawable() {
    }
  }

  public static final class id {
    public static final int action_container = 0x7f090011;

    public static final int action_divider = 0x7f090013;

    public static final int action_image = 0x7f090014;

    public static final int action_text = 0x7f09001a;

    public static final int actions = 0x7f09001b;

    public static final int async = 0x7f090094;

    public static final int blocking = 0x7f09009c;

    public static final int chronometer = 0x7f090147;

    public static final int forever = 0x7f090278;

    public static final int icon = 0x7f090288;

    public static final int icon_group = 0x7f090289;

    public static final int info = 0x7f0902c8;

    public static final int italic = 0x7f0902cc;

    public static final int line1 = 0x7f090373;

    public static final int line3 = 0x7f090374;

    public static final int normal = 0x7f0903cd;

    public static final int notification_background = 0x7f0903ce;

    public static final int notification_main_column = 0x7f0903cf;

    public static final int notification_main_column_container = 0x7f0903d0;

    public static final int right_icon = 0x7f090406;

    public static final int right_side = 0x7f090407;

    public static final int tag_transition_group = 0x7f090450;

    public static final int text = 0x7f090455;

    public static final int text2 = 0x7f090456;

    public static final int time = 0x7f090466;

    public static final int title = 0x7f090467;

    private id() {
    }
  }

  public static final class integer {
    public static final int status_bar_notification_info_maxnum = 0x7f0a000e;

    private integer() {
    }
  }

  public static final class layout {
    public static final int notification_action = 0x7f0c00bc;

    public static final int notification_action_tombstone = 0x7f0c00bd;

    public static final int notification_template_custom_big = 0x7f0c00c4;

    public static final int notification_template_icon_group = 0x7f0c00c5;

    public static final int notification_template_part_chronometer = 0x7f0c00c9;

    public static final int notification_template_part_time = 0x7f0c00ca;

    private layout() {
    }
  }

  public static final class string {
    public static final int status_bar_notification_info_overflow = 0x7f1000e0;

    private string() {
    }
  }

  public static final class style {
    public static final int TextAppearance_Compat_Notification = 0x7f110117;

    public static final int TextAppearance_Compat_Notification_Info = 0x7f110118;

    public static final int TextAppearance_Compat_Notification_Line2 = 0x7f11011a;

    public static final int TextAppearance_Compat_Notification_Time = 0x7f11011d;

    public static final int TextAppearance_Compat_Notification_Title = 0x7f11011f;

    public static final int Widget_Compat_NotificationActionContainer = 0x7f1101c7;

    public static final int Widget_Compat_NotificationActionText = 0x7f1101c8;

    private style() {
    }
  }

  public static final class styleable {
    public static final int[] FontFamily = { 0x7f0400ee, 0x7f0400ef, 0x7f0400f0, 0x7f0400f1, 0x7f0400f2, 0x7f0400f3 };

    public static final int[] FontFamilyFont = { 0x01010532, 0x01010533, 0x0101053f, 0x0101056f, 0x01010570, 0x7f0400ec, 0x7f0400f4, 0x7f0400f5, 0x7f0400f6, 0x7f040246 };

    public static final int FontFamily_fontProviderAuthority = 0;

    public static final int FontFamily_fontProviderCerts = 1;

    public static final int FontFamily_fontProviderFetchStrategy = 2;

    public static final int FontFamily_fontProviderFetchTimeout = 3;

    public static final int FontFamily_fontProviderPackage = 4;

    public static final int FontFamily_fontProviderQuery = 5;

    public static final int FontFamilyFont_android_font = 0;

    public static final int FontFamilyFont_android_fontStyle = 2;

    public static final int FontFamilyFont_android_fontVariationSettings = 4;

    public static final int FontFamilyFont_android_fontWeight = 1;

    public static final int FontFamilyFont_android_ttcIndex = 3;

    public static final int FontFamilyFont_font = 5;

    public static final int FontFamilyFont_fontStyle = 6;

    public static final int FontFamilyFont_fontVariationSettings = 7;

    public static final int FontFamilyFont_fontWeight = 8;

    public static final int FontFamilyFont_ttcIndex = 9;

    private styleable() {
    }
  }
}
