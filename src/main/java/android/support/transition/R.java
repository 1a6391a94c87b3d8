package android.support.transition;

public final class R
{
    public static final class id
    {
        public static final int action_container = 2131296274;
        public static final int action_divider = 2131296276;
        public static final int action_image = 2131296277;
        public static final int action_text = 2131296284;
        public static final int actions = 2131296285;
        public static final int async = 2131296296;
        public static final int blocking = 2131296310;
        public static final int chronometer = 2131296358;
        public static final int forever = 2131296438;
        public static final int ghost_view = 2131296447;
        public static final int icon = 2131296463;
        public static final int icon_group = 2131296464;
        public static final int info = 2131296488;
        public static final int italic = 2131296491;
        public static final int line1 = 2131296506;
        public static final int line3 = 2131296507;
        public static final int normal = 2131296542;
        public static final int notification_background = 2131296543;
        public static final int notification_main_column = 2131296544;
        public static final int notification_main_column_container = 2131296545;
        public static final int parent_matrix = 2131296557;
        public static final int right_icon = 2131296611;
        public static final int right_side = 2131296612;
        public static final int save_image_matrix = 2131296615;
        public static final int save_non_transition_alpha = 2131296616;
        public static final int save_scale_type = 2131296617;
        public static final int tag_transition_group = 2131296676;
        public static final int text = 2131296681;
        public static final int text2 = 2131296682;
        public static final int time = 2131296693;
        public static final int title = 2131296694;
        public static final int transition_current_scene = 2131296706;
        public static final int transition_layout_save = 2131296707;
        public static final int transition_position = 2131296708;
        public static final int transition_scene_layoutid_cache = 2131296709;
        public static final int transition_transform = 2131296710;
    }
}
