package com.selmebex.unityuxhelper;

public final class R {
	public static final class layout
    {
        public static final int activity_main=0x7f04001a;
        public static final int component_hold_steady=0x7f040023;
        public static final int exception_component=0x7f040032;
        public static final int layout_connection=0x7f040035;
        public static final int layout_tango_ux=0x7f040038;
        public static final int tango_ux_layout=0x7f040058;
    }
    public static final class string
    {
        public static final int action_required=0x7f080053;
        public static final int connection_layout_message_still=0x7f080071;
        public static final int connection_layout_message_tight=0x7f080072;
        public static final int device_not_responding_description=0x7f080073;
        public static final int device_not_responding_title=0x7f080074;
        public static final int hold_posture_description=0x7f080085;
        public static final int hold_posture_down=0x7f080086;
        public static final int hold_posture_forward=0x7f080087;
        public static final int hold_posture_title=0x7f080088;
        public static final int hold_posture_up=0x7f080089;
        public static final int lying_on_surface_description=0x7f08008a;
        public static final int lying_on_surface_title=0x7f08008b;
        public static final int motion_track_description=0x7f08008d;
        public static final int motion_track_title=0x7f08008e;
        public static final int moving_too_fast_description=0x7f08008f;
        public static final int moving_too_fast_title=0x7f080090;
        public static final int not_enough_light_description=0x7f080092;
        public static final int not_enough_light_title=0x7f080093;
        public static final int run_time_mismatch_description=0x7f08009b;
        public static final int run_time_mismatch_title=0x7f08009c;
        public static final int service_updated_check_updates=0x7f08009d;
        public static final int service_updated_description=0x7f08009e;
        public static final int service_updated_linkify=0x7f08009f;
        public static final int service_updated_title=0x7f0800a0;
        public static final int space_not_recognized_description=0x7f0800a3;
        public static final int space_not_recognized_title=0x7f0800a4;
        public static final int too_much_light_description=0x7f0800a7;
        public static final int too_much_light_title=0x7f0800a8;
        public static final int unable_to_detect_surface_description=0x7f0800a9;
        public static final int unable_to_detect_surface_title=0x7f0800aa;
        public static final int ux_exception_1=0x7f0800ab;
        public static final int ux_exception_10=0x7f0800ac;
        public static final int ux_exception_11=0x7f0800ad;
        public static final int ux_exception_2=0x7f0800ae;
        public static final int ux_exception_3=0x7f0800af;
        public static final int ux_exception_4=0x7f0800b0;
        public static final int ux_exception_5=0x7f0800b1;
        public static final int ux_exception_6=0x7f0800b2;
        public static final int ux_exception_7=0x7f0800b3;
        public static final int ux_exception_8=0x7f0800b4;
        public static final int ux_exception_9=0x7f0800b5;
        public static final int ux_exception_listener=0x7f0800b6;
        public static final int ux_library_version=0x7f0800b7;
    }
    public static final class id
    {
        public static final int bubble_level_err=0x7f0e00d5;
        public static final int bubble_level_group=0x7f0e00d4;
        public static final int bubble_level_ok=0x7f0e00d6;
        public static final int component_hold_steady=0x7f0e00f0;
        public static final int connection_layout=0x7f0e00f8;
        public static final int connection_layout_title=0x7f0e00f1;
        public static final int exception_container=0x7f0e00f7;
        public static final int exception_description=0x7f0e00e7;
        public static final int exception_icon=0x7f0e00e5;
        public static final int exception_status=0x7f0e00e8;
        public static final int exception_title=0x7f0e00e6;
        public static final int frame=0x7f0e00d3;
        public static final int tango_ux_layout=0x7f0e011d;
    }
    public static final class color
    {
        public static final int gray_dark=0x7f0d004f;
        public static final int gray_light=0x7f0d0050;
        public static final int gray_medium=0x7f0d0051;
        public static final int status_tick_green=0x7f0d0071;
        public static final int status_tick_red=0x7f0d0072;
        public static final int tango_blue=0x7f0d0077;
        public static final int tango_green=0x7f0d0078;
        public static final int tango_yellow=0x7f0d0079;
        public static final int text_exception_action_required=0x7f0d007a;
        public static final int text_exception_description=0x7f0d007b;
    }
    public static final class drawable
    {
        public static final int exception_container_shadow=0x7f02008e;
        public static final int hold_steady_bubble_level_err=0x7f020091;
        public static final int hold_steady_bubble_level_ok=0x7f020092;
        public static final int ic_exception_i_am_dizzy=0x7f020096;
        public static final int ic_exception_i_am_lost=0x7f020097;
        public static final int ic_exception_i_cant_see=0x7f020098;
        public static final int ic_exception_system=0x7f020099;
        public static final int ic_file_download_white=0x7f02009a;
        public static final int ic_launcher=0x7f02009b;
        public static final int ic_notification_i_am_dizzy=0x7f02009d;
        public static final int ic_notification_i_am_lost=0x7f02009e;
        public static final int ic_notification_i_cant_see=0x7f02009f;
        public static final int ic_notification_system=0x7f0200a0;
    }
    public static final class dimen
    {
        public static final int connection_progress_bar_sub_margin=0x7f090074;
        public static final int exception_component_height=0x7f0900a2;
        public static final int exception_status_component_size=0x7f0900a3;
        public static final int hold_steady_bubble_level_max_y=0x7f090005;
        public static final int hold_steady_component_size=0x7f0900ae;
        public static final int hold_steady_frame_corner_radius=0x7f0900af;
        public static final int hold_steady_frame_height=0x7f090006;
        public static final int hold_steady_frame_stroke_width=0x7f0900b0;
        public static final int hold_steady_frame_trace_corner_radius=0x7f0900b1;
        public static final int hold_steady_frame_transform_pivot_x=0x7f0900b2;
        public static final int hold_steady_frame_transform_pivot_y=0x7f0900b3;
        public static final int hold_steady_frame_width=0x7f090007;
    }
    public static final class style
    {
        public static final int AppBaseTheme=0x7f0a000c;
        public static final int AppTheme=0x7f0a00ad;
        public static final int ConnectionLayoutSubtext=0x7f0a00e1;
        public static final int ConnectionLayoutText=0x7f0a00e2;
        public static final int DownloadProgressText=0x7f0a00e5;
        public static final int ExceptionActionRequired=0x7f0a00e6;
        public static final int ExceptionDescription=0x7f0a00e7;
        public static final int ExceptionTitle=0x7f0a00e8;
        public static final int Text20GrayDarkLight=0x7f0a00f8;
        public static final int Text40GrayDarkThin=0x7f0a00f9;
        public static final int TextListContentItem=0x7f0a0136;
        public static final int TextListTitle=0x7f0a0137;
        public static final int TextListTitleItem=0x7f0a0138;
    }
}
