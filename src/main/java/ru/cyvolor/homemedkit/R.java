package ru.cyvolor.homemedkit;

/**
 * Resource identifiers for the application.
 */
public final class R {
    private R() {
    }

    public static final class color {
        public static int ic_launcher_background = 0x7f050035;

        private color() {
        }
    }

    public static final class drawable {
        public static int ic_launcher_foreground = 0x7f07005d;
        public static int ic_launcher_monochrome = 0x7f07005e;
        public static int vector_after_food = 0x7f07006f;
        public static int vector_before_food = 0x7f070070;
        public static int vector_filter = 0x7f070071;
        public static int vector_flash = 0x7f070072;
        public static int vector_in_food = 0x7f070073;
        public static int vector_medicine = 0x7f070074;
        public static int vector_period = 0x7f070075;
        public static int vector_remove = 0x7f070076;
        public static int vector_scanner = 0x7f070077;
        public static int vector_settings = 0x7f070078;
        public static int vector_sort = 0x7f070079;
        public static int vector_time = 0x7f07007a;
        public static int vector_type_aerosol = 0x7f07007b;
        public static int vector_type_capsule = 0x7f07007c;
        public static int vector_type_decoction = 0x7f07007d;
        public static int vector_type_dragee = 0x7f07007e;
        public static int vector_type_drops = 0x7f07007f;
        public static int vector_type_emulsion = 0x7f070080;
        public static int vector_type_extract = 0x7f070081;
        public static int vector_type_gel = 0x7f070082;
        public static int vector_type_granules = 0x7f070083;
        public static int vector_type_mix = 0x7f070084;
        public static int vector_type_mixture = 0x7f070085;
        public static int vector_type_nasal_spray = 0x7f070086;
        public static int vector_type_ointment = 0x7f070087;
        public static int vector_type_paste = 0x7f070088;
        public static int vector_type_pills = 0x7f070089;
        public static int vector_type_powder = 0x7f07008a;
        public static int vector_type_solution = 0x7f07008b;
        public static int vector_type_suppository = 0x7f07008c;
        public static int vector_type_suspension = 0x7f07008d;
        public static int vector_type_syrup = 0x7f07008e;
        public static int vector_type_tablets = 0x7f07008f;
        public static int vector_type_tincture = 0x7f070090;
        public static int vector_type_unknown = 0x7f070091;

        private drawable() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f0c0000;
        public static int ic_launcher_round = 0x7f0c0001;

        private mipmap() {
        }
    }

    public static final class plurals {
        public static int intakes_a_day = 0x7f0d0000;

        private plurals() {
        }
    }

    public static final class string {
        public static int app_name = 0x7f0e001c;
        public static int blank = 0x7f0e001d;
        public static int bottom_bar_intakes = 0x7f0e001e;
        public static int bottom_bar_medicines = 0x7f0e001f;
        public static int bottom_bar_settings = 0x7f0e0020;
        public static int btn_cancel = 0x7f0e0021;
        public static int btn_ok = 0x7f0e0022;
        public static int channel_exp_desc = 0x7f0e0028;
        public static int channel_intakes_desc = 0x7f0e0029;
        public static int channel_name = 0x7f0e002a;
        public static int channel_pre_desc = 0x7f0e002b;
        public static int dose_ed = 0x7f0e0030;
        public static int dose_g = 0x7f0e0031;
        public static int dose_l = 0x7f0e0032;
        public static int dose_mg = 0x7f0e0033;
        public static int dose_ml = 0x7f0e0034;
        public static int dose_pcs = 0x7f0e0035;
        public static int dose_ratio = 0x7f0e0036;
        public static int intake_card_text_from = 0x7f0e003a;
        public static int intake_extra_fullscreen = 0x7f0e003b;
        public static int intake_extra_no_sound = 0x7f0e003c;
        public static int intake_extra_prealarm = 0x7f0e003d;
        public static int intake_extra_prealarm_desc = 0x7f0e003e;
        public static int intake_interval_daily = 0x7f0e003f;
        public static int intake_interval_other = 0x7f0e0040;
        public static int intake_interval_weekly = 0x7f0e0041;
        public static int intake_period_indef = 0x7f0e0042;
        public static int intake_period_other = 0x7f0e0043;
        public static int intake_period_pick = 0x7f0e0044;
        public static int intake_text_amount = 0x7f0e0045;
        public static int intake_text_by_schedule = 0x7f0e0046;
        public static int intake_text_date = 0x7f0e0047;
        public static int intake_text_extra = 0x7f0e0048;
        public static int intake_text_food = 0x7f0e0049;
        public static int intake_text_food_after = 0x7f0e004a;
        public static int intake_text_food_before = 0x7f0e004b;
        public static int intake_text_food_during = 0x7f0e004c;
        public static int intake_text_in_fact = 0x7f0e004d;
        public static int intake_text_interval = 0x7f0e004e;
        public static int intake_text_left = 0x7f0e004f;
        public static int intake_text_not_taken = 0x7f0e0050;
        public static int intake_text_period = 0x7f0e0051;
        public static int intake_text_pick_period = 0x7f0e0052;
        public static int intake_text_quantity = 0x7f0e0053;
        public static int intake_text_select_interval = 0x7f0e0054;
        public static int intake_text_taken = 0x7f0e0055;
        public static int intake_text_time = 0x7f0e0056;
        public static int intakes_tab_current = 0x7f0e0057;
        public static int intakes_tab_list = 0x7f0e0058;
        public static int intakes_tab_taken = 0x7f0e0059;
        public static int lang_cs = 0x7f0e005a;
        public static int lang_de = 0x7f0e005b;
        public static int lang_en = 0x7f0e005c;
        public static int lang_es = 0x7f0e005d;
        public static int lang_it = 0x7f0e005e;
        public static int lang_ko = 0x7f0e005f;
        public static int lang_pl = 0x7f0e0060;
        public static int lang_pt_BR = 0x7f0e0061;
        public static int lang_ru = 0x7f0e0062;
        public static int lang_system = 0x7f0e0063;
        public static int lang_tr = 0x7f0e0064;
        public static int lang_vi = 0x7f0e0065;
        public static int lang_zh_TW = 0x7f0e0066;
        public static int manual_add = 0x7f0e00a0;
        public static int placeholder_dose = 0x7f0e00a3;
        public static int placeholder_kitchen = 0x7f0e00a4;
        public static int placeholder_time = 0x7f0e00a5;
        public static int preference_app_theme = 0x7f0e00a6;
        public static int preference_app_view = 0x7f0e00a7;
        public static int preference_check_expiration_date = 0x7f0e00a8;
        public static int preference_download_images = 0x7f0e00a9;
        public static int preference_dynamic_color = 0x7f0e00aa;
        public static int preference_import_export = 0x7f0e00ab;
        public static int preference_kits_group = 0x7f0e00ac;
        public static int preference_language = 0x7f0e00ad;
        public static int preference_med_compact_view = 0x7f0e00ae;
        public static int preference_sorting_type = 0x7f0e00af;
        public static int preference_system = 0x7f0e00b0;
        public static int sorting_a_z = 0x7f0e00b5;
        public static int sorting_from_newest = 0x7f0e00b6;
        public static int sorting_from_oldest = 0x7f0e00b7;
        public static int sorting_z_a = 0x7f0e00b8;
        public static int text_add = 0x7f0e00c0;
        public static int text_all = 0x7f0e00c1;
        public static int text_amount = 0x7f0e00c2;
        public static int text_attention = 0x7f0e00c3;
        public static int text_cancel = 0x7f0e00c4;
        public static int text_clear = 0x7f0e00c5;
        public static int text_connection_error = 0x7f0e00c6;
        public static int text_daily_at = 0x7f0e00c7;
        public static int text_days_short = 0x7f0e00c8;
        public static int text_delete = 0x7f0e00c9;
        public static int text_dismiss = 0x7f0e00ca;
        public static int text_do_intake = 0x7f0e00cb;
        public static int text_duplicate = 0x7f0e00cc;
        public static int text_edit = 0x7f0e00cd;
        public static int text_empty = 0x7f0e00ce;
        public static int text_enter_product_name = 0x7f0e00cf;
        public static int text_error = 0x7f0e00d0;
        public static int text_every = 0x7f0e00d1;
        public static int text_exp_date = 0x7f0e00d2;
        public static int text_expire_soon = 0x7f0e00d3;
        public static int text_export = 0x7f0e00d4;
        public static int text_export_import_description = 0x7f0e00d5;
        public static int text_finish_date = 0x7f0e00d6;
        public static int text_grant_permission = 0x7f0e00d7;
        public static int text_import = 0x7f0e00d8;
        public static int text_indications_for_use = 0x7f0e00d9;
        public static int text_intake_amount_not_enough = 0x7f0e00da;
        public static int text_intake_prealarm_text = 0x7f0e00db;
        public static int text_intake_prealarm_title = 0x7f0e00dc;
        public static int text_intake_time = 0x7f0e00dd;
        public static int text_medicine_amount_not_enough = 0x7f0e00de;
        public static int text_medicine_comment = 0x7f0e00df;
        public static int text_medicine_deleted = 0x7f0e00e0;
        public static int text_medicine_description = 0x7f0e00e1;
        public static int text_medicine_dose = 0x7f0e00e2;
        public static int text_medicine_form = 0x7f0e00e3;
        public static int text_medicine_group = 0x7f0e00e4;
        public static int text_medicine_product_name = 0x7f0e00e5;
        public static int text_medicine_status_checked = 0x7f0e00e6;
        public static int text_medicine_status_scanned = 0x7f0e00e7;
        public static int text_medicine_status_self_added = 0x7f0e00e8;
        public static int text_new_group = 0x7f0e00e9;
        public static int text_no = 0x7f0e00ea;
        public static int text_no_data_found = 0x7f0e00eb;
        public static int text_no_intakes_found = 0x7f0e00ec;
        public static int text_notification_pick_action_first = 0x7f0e00ed;
        public static int text_off = 0x7f0e00ee;
        public static int text_on = 0x7f0e00ef;
        public static int text_request_camera = 0x7f0e00f0;
        public static int text_request_post = 0x7f0e00f1;
        public static int text_save = 0x7f0e00f2;
        public static int text_select_time = 0x7f0e00f3;
        public static int text_start_date = 0x7f0e00f4;
        public static int text_status = 0x7f0e00f5;
        public static int text_success = 0x7f0e00f6;
        public static int text_tap_to_view = 0x7f0e00f7;
        public static int text_try_again = 0x7f0e00f8;
        public static int text_unspecified = 0x7f0e00f9;
        public static int text_update = 0x7f0e00fa;
        public static int text_yes = 0x7f0e00fb;
        public static int theme_dark = 0x7f0e00fc;
        public static int theme_light = 0x7f0e00fd;
        public static int theme_system = 0x7f0e00fe;
        public static int type_aerosol = 0x7f0e0101;
        public static int type_capsules = 0x7f0e0102;
        public static int type_decoction = 0x7f0e0103;
        public static int type_dragee = 0x7f0e0104;
        public static int type_drops = 0x7f0e0105;
        public static int type_emulsion = 0x7f0e0106;
        public static int type_extract = 0x7f0e0107;
        public static int type_gel = 0x7f0e0108;
        public static int type_granules = 0x7f0e0109;
        public static int type_mix = 0x7f0e010a;
        public static int type_mixture = 0x7f0e010b;
        public static int type_ointment = 0x7f0e010c;
        public static int type_paste = 0x7f0e010d;
        public static int type_pills = 0x7f0e010e;
        public static int type_powder = 0x7f0e010f;
        public static int type_solution = 0x7f0e0110;
        public static int type_spray = 0x7f0e0111;
        public static int type_suppository = 0x7f0e0112;
        public static int type_suspension = 0x7f0e0113;
        public static int type_syrup = 0x7f0e0114;
        public static int type_tablets = 0x7f0e0115;
        public static int type_tincture = 0x7f0e0116;

        private string() {
        }
    }

    public static final class xml {
        public static int backup_rules = 0x7f110000;
        public static int data_extraction_rules = 0x7f110001;
        public static int locales_config = 0x7f110002;

        private xml() {
        }
    }
}
