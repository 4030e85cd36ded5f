package cn.hzw.imageselector;

public final class R {
    public static final class attr {
        public static final int miv_mask_level = 0x7f010146;
        public static final int miv_is_show_mask_on_click = 0x7f010147;
        public static final int miv_mask_color = 0x7f010148;
        public static final int miv_is_ignore_alpha = 0x7f010149;
        public static final int riv_is_width_fix_drawable_size_ratio = 0x7f0101a9;
        public static final int riv_is_height_fix_drawable_size_ratio = 0x7f0101aa;
        public static final int riv_max_width_when_width_fix_drawable = 0x7f0101ab;
        public static final int riv_max_height_when_height_fix_drawable = 0x7f0101ac;
        public static final int riv_height_to_width_ratio = 0x7f0101ad;
        public static final int riv_width_to_height_ratio = 0x7f0101ae;
        public static final int riv_width = 0x7f0101af;
        public static final int riv_height = 0x7f0101b0;
        public static final int rpb_background = 0x7f0101bc;
        public static final int rpb_background_width = 0x7f0101bd;
        public static final int rpb_color = 0x7f0101be;
        public static final int rpb_width = 0x7f0101bf;
        public static final int rpb_max_progress = 0x7f0101c0;
        public static final int rpb_progress = 0x7f0101c1;
        public static final int mtv_text_color_pressed = 0x7f0101ce;
        public static final int mtv_text_color_disable = 0x7f0101cf;
        public static final int spv_min_text_size = 0x7f0101d3;
        public static final int spv_max_text_size = 0x7f0101d4;
        public static final int spv_start_color = 0x7f0101d5;
        public static final int spv_end_color = 0x7f0101d6;
        public static final int spv_center_item_background = 0x7f0101d7;
        public static final int spv_visible_item_count = 0x7f0101d8;
        public static final int spv_center_item_position = 0x7f0101d9;
        public static final int spv_is_circulation = 0x7f0101da;
        public static final int spv_disallow_intercept_touch = 0x7f0101db;
        public static final int siv_shape = 0x7f0101f9;
        public static final int siv_round_radius = 0x7f0101fa;
        public static final int siv_round_radius_leftTop = 0x7f0101fb;
        public static final int siv_round_radius_leftBottom = 0x7f0101fc;
        public static final int siv_round_radius_rightTop = 0x7f0101fd;
        public static final int siv_round_radius_rightBottom = 0x7f0101fe;
        public static final int siv_border_size = 0x7f0101ff;
        public static final int siv_border_color = 0x7f010200;
        public static final int injectListener = 0x7f01024d;
        public static final int sel_background = 0x7f01024e;
        public static final int sel_background_shape = 0x7f01024f;
        public static final int sel_background_corners = 0x7f010250;
        public static final int sel_background_corner_topLeft = 0x7f010251;
        public static final int sel_background_corner_topRight = 0x7f010252;
        public static final int sel_background_corner_bottomLeft = 0x7f010253;
        public static final int sel_background_corner_bottomRight = 0x7f010254;
        public static final int sel_background_border_color = 0x7f010255;
        public static final int sel_background_border_width = 0x7f010256;
        public static final int sel_background_border_pressed = 0x7f010258;
        public static final int sel_background_pressed = 0x7f010257;
    }
    public static final class drawable {
        public static final int imageselector_image_selected = 0x7f020166;
        public static final int imageselector_loading = 0x7f020167;
    }
    public static final class layout {
        public static final int activity_image_selector = 0x7f040030;
        public static final int imageselector_item = 0x7f04009d;
    }
    public static final class id {
        public static final int foreground = 0x7f10005a;
        public static final int background = 0x7f100059;
        public static final int circle = 0x7f100073;
        public static final int oval = 0x7f100074;
        public static final int rect = 0x7f100075;
        public static final int ring = 0x7f10007d;
        public static final int line = 0x7f10007c;
        public static final int image = 0x7f10008d;
        public static final int btn_back = 0x7f100143;
        public static final int btn_enter = 0x7f100144;
        public static final int list_image = 0x7f100145;
        public static final int image_selected = 0x7f1002fd;
    }
    public static final class string {
        public static final int graffiti_imageselector_app_name = 0x7f0b00d6;
    }
    public static final class styleable {
        public static final int[] MaskImageView = { 0x7f010146, 0x7f010147, 0x7f010148, 0x7f010149 };
        public static final int MaskImageView_miv_mask_level = 0x00000000;
        public static final int MaskImageView_miv_is_show_mask_on_click = 0x00000001;
        public static final int MaskImageView_miv_mask_color = 0x00000002;
        public static final int MaskImageView_miv_is_ignore_alpha = 0x00000003;
        public static final int[] RatioImageView = { 0x7f0101a9, 0x7f0101aa, 0x7f0101ab, 0x7f0101ac, 0x7f0101ad, 0x7f0101ae, 0x7f0101af, 0x7f0101b0 };
        public static final int RatioImageView_riv_is_width_fix_drawable_size_ratio = 0x00000000;
        public static final int RatioImageView_riv_is_height_fix_drawable_size_ratio = 0x00000001;
        public static final int RatioImageView_riv_max_width_when_width_fix_drawable = 0x00000002;
        public static final int RatioImageView_riv_max_height_when_height_fix_drawable = 0x00000003;
        public static final int RatioImageView_riv_height_to_width_ratio = 0x00000004;
        public static final int RatioImageView_riv_width_to_height_ratio = 0x00000005;
        public static final int RatioImageView_riv_width = 0x00000006;
        public static final int RatioImageView_riv_height = 0x00000007;
        public static final int[] RoundProgressBar = { 0x7f0101bc, 0x7f0101bd, 0x7f0101be, 0x7f0101bf, 0x7f0101c0, 0x7f0101c1, 0x7f0101c2, 0x7f0101c3, 0x7f0101c4, 0x7f0101c5, 0x7f0101c6, 0x7f0101c7, 0x7f0101c8, 0x7f0101c9, 0x7f0101ca };
        public static final int RoundProgressBar_rpb_background = 0x00000000;
        public static final int RoundProgressBar_rpb_background_width = 0x00000001;
        public static final int RoundProgressBar_rpb_color = 0x00000002;
        public static final int RoundProgressBar_rpb_width = 0x00000003;
        public static final int RoundProgressBar_rpb_max_progress = 0x00000004;
        public static final int RoundProgressBar_rpb_progress = 0x00000005;
        public static final int[] STextView = { 0x7f0101cb, 0x7f0101cc, 0x7f0101cd, 0x7f0101ce, 0x7f0101cf };
        public static final int STextView_mtv_text_color_pressed = 0x00000003;
        public static final int STextView_mtv_text_color_disable = 0x00000004;
        public static final int[] ScrollPickerView = { 0x7f0101d3, 0x7f0101d4, 0x7f0101d5, 0x7f0101d6, 0x7f0101d7, 0x7f0101d8, 0x7f0101d9, 0x7f0101da, 0x7f0101db };
        public static final int ScrollPickerView_spv_min_text_size = 0x00000000;
        public static final int ScrollPickerView_spv_max_text_size = 0x00000001;
        public static final int ScrollPickerView_spv_start_color = 0x00000002;
        public static final int ScrollPickerView_spv_end_color = 0x00000003;
        public static final int ScrollPickerView_spv_center_item_background = 0x00000004;
        public static final int ScrollPickerView_spv_visible_item_count = 0x00000005;
        public static final int ScrollPickerView_spv_center_item_position = 0x00000006;
        public static final int ScrollPickerView_spv_is_circulation = 0x00000007;
        public static final int ScrollPickerView_spv_disallow_intercept_touch = 0x00000008;
        public static final int[] ShapeImageView = { 0x7f0101f9, 0x7f0101fa, 0x7f0101fb, 0x7f0101fc, 0x7f0101fd, 0x7f0101fe, 0x7f0101ff, 0x7f010200 };
        public static final int ShapeImageView_siv_shape = 0x00000000;
        public static final int ShapeImageView_siv_round_radius = 0x00000001;
        public static final int ShapeImageView_siv_round_radius_leftTop = 0x00000002;
        public static final int ShapeImageView_siv_round_radius_leftBottom = 0x00000003;
        public static final int ShapeImageView_siv_round_radius_rightTop = 0x00000004;
        public static final int ShapeImageView_siv_round_radius_rightBottom = 0x00000005;
        public static final int ShapeImageView_siv_border_size = 0x00000006;
        public static final int ShapeImageView_siv_border_color = 0x00000007;
        public static final int[] View = { 0x01010000, 0x010100da, 0x7f01024d, 0x7f01024e, 0x7f01024f, 0x7f010250, 0x7f010251, 0x7f010252, 0x7f010253, 0x7f010254, 0x7f010255, 0x7f010256, 0x7f010257, 0x7f010258, 0x7f010259, 0x7f01025a, 0x7f01025b, 0x7f01025c, 0x7f01025d };
        public static final int View_injectListener = 2;
    }
}
