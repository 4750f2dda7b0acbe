package com.mobeta.android.demodslv;

public final class R {

    public static final class attr {
        public static final int click_remove_id = 2130772144;
        public static final int collapsed_height = 2130772128;
        public static final int drag_enabled = 2130772138;
        public static final int drag_handle_id = 2130772142;
        public static final int drag_scroll_start = 2130772129;
        public static final int drag_start_mode = 2130772141;
        public static final int drop_animation_duration = 2130772137;
        public static final int fling_handle_id = 2130772143;
        public static final int float_alpha = 2130772134;
        public static final int float_background_color = 2130772131;
        public static final int max_drag_scroll_speed = 2130772130;
        public static final int remove_animation_duration = 2130772136;
        public static final int remove_enabled = 2130772140;
        public static final int remove_mode = 2130772132;
        public static final int slide_shuffle_speed = 2130772135;
        public static final int sort_enabled = 2130772139;
        public static final int track_drag_sort = 2130772133;
        public static final int use_default_controller = 2130772145;
    }

    public static final class array {
        public static final int activity_descs = 2131427329;
        public static final int activity_titles = 2131427330;
        public static final int countries = 2131427331;
        public static final int drag_init_mode_labels = 2131427332;
        public static final int enables_labels = 2131427333;
        public static final int jazz_artist_albums = 2131427334;
        public static final int jazz_artist_names = 2131427335;
        public static final int remove_mode_labels = 2131427336;
    }

    public static final class color {
        public static final int bg_handle_pressed = 2131492880;
        public static final int black = 2131492882;
        public static final int blue = 2131492885;
        public static final int darkblue = 2131492912;
        public static final int grayEnd = 2131492961;
        public static final int grayStart = 2131492962;
        public static final int red = 2131493055;
    }

    public static final class dimen {
        public static final int item_height = 2131230816;
        public static final int section_div_height = 2131230824;
    }

    public static final class drawable {
        public static final int bg_handle = 2130837585;
        public static final int bg_handle_section1 = 2130837586;
        public static final int bg_handle_section1_selector = 2130837587;
        public static final int bg_handle_section2 = 2130837588;
        public static final int bg_handle_section2_selector = 2130837589;
        public static final int delete_x = 2130837620;
        public static final int drag = 2130837621;
        public static final int dslv_launcher = 2130837622;
        public static final int section_div = 2130837671;
    }

    public static final class id {
        public static final int ListItem = 2131558602;
        public static final int activity_desc = 2131558600;
        public static final int activity_title = 2131558599;
        public static final int add_footer = 2131558669;
        public static final int add_header = 2131558668;
        public static final int artist_albums_textview = 2131558597;
        public static final int artist_name_textview = 2131558596;
        public static final int bg_handle = 2131558534;
        public static final int clickRemove = 2131558450;
        public static final int click_remove = 2131558406;
        public static final int drag_handle = 2131558410;
        public static final int flingRemove = 2131558451;
        public static final int head = 2131558538;
        public static final int linearCont = 2131558603;
        public static final int onDown = 2131558452;
        public static final int onLongPress = 2131558453;
        public static final int onMove = 2131558454;
        public static final int px = 2131558540;
        public static final int section_div = 2131558627;
        public static final int select_drag_init_mode = 2131558666;
        public static final int select_enables = 2131558667;
        public static final int select_remove_mode = 2131558665;
        public static final int test_bed = 2131558646;
        public static final int text = 2131558574;
        public static final int zd = 2131558539;
        public static final int zqmc = 2131558527;
    }

    public static final class layout {
        public static final int bg_handle_main = 2130903067;
        public static final int cursor_main = 2130903069;
        public static final int header_footer = 2130903079;
        public static final int jazz_artist_list_item = 2130903084;
        public static final int launcher = 2130903086;
        public static final int launcher_item = 2130903087;
        public static final int list_item_bg_handle = 2130903089;
        public static final int list_item_checkable = 2130903090;
        public static final int list_item_click_remove = 2130903091;
        public static final int list_item_handle_left = 2130903092;
        public static final int list_item_handle_right = 2130903093;
        public static final int list_item_no_handle = 2130903094;
        public static final int list_item_radio = 2130903095;
        public static final int section_div = 2130903111;
        public static final int test_bed_main = 2130903122;
    }

    public static final class menu {
        public static final int mode_menu = 2131623937;
    }

    public static final class string {
        public static final int add_footer = 2131099675;
        public static final int add_header = 2131099676;
        public static final int app_name = 2131099677;
        public static final int cancel = 2131099703;
        public static final int ok = 2131099756;
        public static final int select_drag_init_mode = 2131099810;
        public static final int select_enables = 2131099811;
        public static final int select_remove_mode = 2131099812;
    }

    public static final class styleable {
        public static final int DragSortListView_click_remove_id = 16;
        public static final int DragSortListView_collapsed_height = 0;
        public static final int DragSortListView_drag_enabled = 10;
        public static final int DragSortListView_drag_handle_id = 14;
        public static final int DragSortListView_drag_scroll_start = 1;
        public static final int DragSortListView_drag_start_mode = 13;
        public static final int DragSortListView_drop_animation_duration = 9;
        public static final int DragSortListView_fling_handle_id = 15;
        public static final int DragSortListView_float_alpha = 6;
        public static final int DragSortListView_float_background_color = 3;
        public static final int DragSortListView_max_drag_scroll_speed = 2;
        public static final int DragSortListView_remove_animation_duration = 8;
        public static final int DragSortListView_remove_enabled = 12;
        public static final int DragSortListView_remove_mode = 4;
        public static final int DragSortListView_slide_shuffle_speed = 7;
        public static final int DragSortListView_sort_enabled = 11;
        public static final int DragSortListView_track_drag_sort = 5;
        public static final int DragSortListView_use_default_controller = 17;
        public static final int[] DragSortListView = {2130772128, 2130772129, 2130772130, 2130772131, 2130772132, 2130772133, 2130772134, 2130772135, 2130772136, 2130772137, 2130772138, 2130772139, 2130772140, 2130772141, 2130772142, 2130772143, 2130772144, 2130772145};
    }
}
