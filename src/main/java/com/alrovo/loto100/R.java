package com.alrovo.loto100;

/* AUTO-GENERATED FILE.  DO NOT MODIFY.
 *
 * This class was automatically generated from the
 * resource data.  It should not be modified by hand.
 */

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int ic_banner_background = 0x7f06003c;

    public static int ic_launcher_background = 0x7f06003d;
  }

  public static final class drawable {
    private drawable() {}

    public static int base = 0x7f08004f;

    public static int fin_frame_0 = 0x7f0800a9;

    public static int fin_frame_1 = 0x7f0800aa;

    public static int fin_frame_10 = 0x7f0800ab;

    public static int fin_frame_11 = 0x7f0800ac;

    public static int fin_frame_12 = 0x7f0800ad;

    public static int fin_frame_13 = 0x7f0800ae;

    public static int fin_frame_14 = 0x7f0800af;

    public static int fin_frame_15 = 0x7f0800b0;

    public static int fin_frame_16 = 0x7f0800b1;

    public static int fin_frame_17 = 0x7f0800b2;

    public static int fin_frame_18 = 0x7f0800b3;

    public static int fin_frame_19 = 0x7f0800b4;

    public static int fin_frame_2 = 0x7f0800b5;

    public static int fin_frame_20 = 0x7f0800b6;

    public static int fin_frame_3 = 0x7f0800b7;

    public static int fin_frame_4 = 0x7f0800b8;

    public static int fin_frame_5 = 0x7f0800b9;

    public static int fin_frame_6 = 0x7f0800ba;

    public static int fin_frame_7 = 0x7f0800bb;

    public static int fin_frame_8 = 0x7f0800bc;

    public static int fin_frame_9 = 0x7f0800bd;

    public static int frame_0 = 0x7f0800be;

    public static int frame_1 = 0x7f0800bf;

    public static int frame_10 = 0x7f0800c0;

    public static int frame_11 = 0x7f0800c1;

    public static int frame_12 = 0x7f0800c2;

    public static int frame_13 = 0x7f0800c3;

    public static int frame_14 = 0x7f0800c4;

    public static int frame_15 = 0x7f0800c5;

    public static int frame_16 = 0x7f0800c6;

    public static int frame_17 = 0x7f0800c7;

    public static int frame_18 = 0x7f0800c8;

    public static int frame_19 = 0x7f0800c9;

    public static int frame_2 = 0x7f0800ca;

    public static int frame_20 = 0x7f0800cb;

    public static int frame_21 = 0x7f0800cc;

    public static int frame_22 = 0x7f0800cd;

    public static int frame_23 = 0x7f0800ce;

    public static int frame_24 = 0x7f0800cf;

    public static int frame_25 = 0x7f0800d0;

    public static int frame_26 = 0x7f0800d1;

    public static int frame_27 = 0x7f0800d2;

    public static int frame_28 = 0x7f0800d3;

    public static int frame_3 = 0x7f0800d4;

    public static int frame_4 = 0x7f0800d5;

    public static int frame_5 = 0x7f0800d6;

    public static int frame_6 = 0x7f0800d7;

    public static int frame_7 = 0x7f0800d8;

    public static int frame_8 = 0x7f0800d9;

    public static int frame_9 = 0x7f0800da;

    public static int hotcold_frame_0 = 0x7f0800db;

    public static int hotcold_frame_1 = 0x7f0800dc;

    public static int hotcold_frame_2 = 0x7f0800dd;

    public static int hotcold_frame_3 = 0x7f0800de;

    public static int hotcold_frame_4 = 0x7f0800df;

    public static int hotcold_frame_5 = 0x7f0800e0;

    public static int hotcold_frame_6 = 0x7f0800e1;

    public static int hotcold_frame_7 = 0x7f0800e2;

    public static int hotcold_frame_8 = 0x7f0800e3;

    public static int hotcold_frame_9 = 0x7f0800e4;

    public static int jackpot_1 = 0x7f0800eb;

    public static int jackpot_2 = 0x7f0800ec;

    public static int jackpot_3 = 0x7f0800ed;

    public static int jackpot_ids = 0x7f0800ee;

    public static int lights_frame_0 = 0x7f0800ef;

    public static int lights_frame_1 = 0x7f0800f0;

    public static int lights_frame_10 = 0x7f0800f1;

    public static int lights_frame_11 = 0x7f0800f2;

    public static int lights_frame_12 = 0x7f0800f3;

    public static int lights_frame_13 = 0x7f0800f4;

    public static int lights_frame_14 = 0x7f0800f5;

    public static int lights_frame_15 = 0x7f0800f6;

    public static int lights_frame_16 = 0x7f0800f7;

    public static int lights_frame_17 = 0x7f0800f8;

    public static int lights_frame_18 = 0x7f0800f9;

    public static int lights_frame_19 = 0x7f0800fa;

    public static int lights_frame_2 = 0x7f0800fb;

    public static int lights_frame_20 = 0x7f0800fc;

    public static int lights_frame_21 = 0x7f0800fd;

    public static int lights_frame_22 = 0x7f0800fe;

    public static int lights_frame_23 = 0x7f0800ff;

    public static int lights_frame_24 = 0x7f080100;

    public static int lights_frame_3 = 0x7f080101;

    public static int lights_frame_4 = 0x7f080102;

    public static int lights_frame_5 = 0x7f080103;

    public static int lights_frame_6 = 0x7f080104;

    public static int lights_frame_7 = 0x7f080105;

    public static int lights_frame_8 = 0x7f080106;

    public static int lights_frame_9 = 0x7f080107;

    public static int logo = 0x7f080108;

    public static int mask = 0x7f080109;

    public static int n00 = 0x7f08010a;

    public static int n01 = 0x7f08010b;

    public static int n02 = 0x7f08010c;

    public static int n03 = 0x7f08010d;

    public static int n04 = 0x7f08010e;

    public static int n05 = 0x7f08010f;

    public static int n06 = 0x7f080110;

    public static int n07 = 0x7f080111;

    public static int n08 = 0x7f080112;

    public static int n09 = 0x7f080113;

    public static int n10 = 0x7f080114;

    public static int n11 = 0x7f080115;

    public static int n12 = 0x7f080116;

    public static int n13 = 0x7f080117;

    public static int n14 = 0x7f080118;

    public static int n15 = 0x7f080119;

    public static int n16 = 0x7f08011a;

    public static int n17 = 0x7f08011b;

    public static int n18 = 0x7f08011c;

    public static int n19 = 0x7f08011d;

    public static int n20 = 0x7f08011e;

    public static int n21 = 0x7f08011f;

    public static int n22 = 0x7f080120;

    public static int n23 = 0x7f080121;

    public static int n24 = 0x7f080122;

    public static int n25 = 0x7f080123;

    public static int n26 = 0x7f080124;

    public static int n27 = 0x7f080125;

    public static int n28 = 0x7f080126;

    public static int n29 = 0x7f080127;

    public static int n30 = 0x7f080128;

    public static int n31 = 0x7f080129;

    public static int n32 = 0x7f08012a;

    public static int n33 = 0x7f08012b;

    public static int n34 = 0x7f08012c;

    public static int n35 = 0x7f08012d;

    public static int n36 = 0x7f08012e;

    public static int n37 = 0x7f08012f;

    public static int n38 = 0x7f080130;

    public static int n39 = 0x7f080131;

    public static int n40 = 0x7f080132;

    public static int n41 = 0x7f080133;

    public static int n42 = 0x7f080134;

    public static int n43 = 0x7f080135;

    public static int n44 = 0x7f080136;

    public static int n45 = 0x7f080137;

    public static int n46 = 0x7f080138;

    public static int n47 = 0x7f080139;

    public static int n48 = 0x7f08013a;

    public static int n49 = 0x7f08013b;

    public static int n50 = 0x7f08013c;

    public static int n51 = 0x7f08013d;

    public static int n52 = 0x7f08013e;

    public static int n53 = 0x7f08013f;

    public static int n54 = 0x7f080140;

    public static int n55 = 0x7f080141;

    public static int n56 = 0x7f080142;

    public static int n57 = 0x7f080143;

    public static int n58 = 0x7f080144;

    public static int n59 = 0x7f080145;

    public static int n60 = 0x7f080146;

    public static int n61 = 0x7f080147;

    public static int n62 = 0x7f080148;

    public static int n63 = 0x7f080149;

    public static int n64 = 0x7f08014a;

    public static int n65 = 0x7f08014b;

    public static int n66 = 0x7f08014c;

    public static int n67 = 0x7f08014d;

    public static int n68 = 0x7f08014e;

    public static int n69 = 0x7f08014f;

    public static int n70 = 0x7f080150;

    public static int n71 = 0x7f080151;

    public static int n72 = 0x7f080152;

    public static int n73 = 0x7f080153;

    public static int n74 = 0x7f080154;

    public static int n75 = 0x7f080155;

    public static int n76 = 0x7f080156;

    public static int n77 = 0x7f080157;

    public static int n78 = 0x7f080158;

    public static int n79 = 0x7f080159;

    public static int n80 = 0x7f08015a;

    public static int n81 = 0x7f08015b;

    public static int n82 = 0x7f08015c;

    public static int n83 = 0x7f08015d;

    public static int n84 = 0x7f08015e;

    public static int n85 = 0x7f08015f;

    public static int n86 = 0x7f080160;

    public static int n87 = 0x7f080161;

    public static int n88 = 0x7f080162;

    public static int n89 = 0x7f080163;

    public static int n90 = 0x7f080164;

    public static int n91 = 0x7f080165;

    public static int n92 = 0x7f080166;

    public static int n93 = 0x7f080167;

    public static int n94 = 0x7f080168;

    public static int n95 = 0x7f080169;

    public static int n96 = 0x7f08016a;

    public static int n97 = 0x7f08016b;

    public static int n98 = 0x7f08016c;

    public static int n99 = 0x7f08016d;

    public static int number_0 = 0x7f08017b;

    public static int number_1 = 0x7f08017c;

    public static int number_10 = 0x7f08017d;

    public static int number_11 = 0x7f08017e;

    public static int number_12 = 0x7f08017f;

    public static int number_13 = 0x7f080180;

    public static int number_14 = 0x7f080181;

    public static int number_15 = 0x7f080182;

    public static int number_16 = 0x7f080183;

    public static int number_17 = 0x7f080184;

    public static int number_18 = 0x7f080185;

    public static int number_19 = 0x7f080186;

    public static int number_2 = 0x7f080187;

    public static int number_20 = 0x7f080188;

    public static int number_21 = 0x7f080189;

    public static int number_22 = 0x7f08018a;

    public static int number_23 = 0x7f08018b;

    public static int number_24 = 0x7f08018c;

    public static int number_25 = 0x7f08018d;

    public static int number_26 = 0x7f08018e;

    public static int number_27 = 0x7f08018f;

    public static int number_28 = 0x7f080190;

    public static int number_29 = 0x7f080191;

    public static int number_3 = 0x7f080192;

    public static int number_30 = 0x7f080193;

    public static int number_31 = 0x7f080194;

    public static int number_32 = 0x7f080195;

    public static int number_33 = 0x7f080196;

    public static int number_34 = 0x7f080197;

    public static int number_35 = 0x7f080198;

    public static int number_36 = 0x7f080199;

    public static int number_37 = 0x7f08019a;

    public static int number_38 = 0x7f08019b;

    public static int number_39 = 0x7f08019c;

    public static int number_4 = 0x7f08019d;

    public static int number_40 = 0x7f08019e;

    public static int number_41 = 0x7f08019f;

    public static int number_42 = 0x7f0801a0;

    public static int number_43 = 0x7f0801a1;

    public static int number_44 = 0x7f0801a2;

    public static int number_45 = 0x7f0801a3;

    public static int number_46 = 0x7f0801a4;

    public static int number_47 = 0x7f0801a5;

    public static int number_48 = 0x7f0801a6;

    public static int number_49 = 0x7f0801a7;

    public static int number_5 = 0x7f0801a8;

    public static int number_50 = 0x7f0801a9;

    public static int number_51 = 0x7f0801aa;

    public static int number_52 = 0x7f0801ab;

    public static int number_53 = 0x7f0801ac;

    public static int number_54 = 0x7f0801ad;

    public static int number_55 = 0x7f0801ae;

    public static int number_56 = 0x7f0801af;

    public static int number_57 = 0x7f0801b0;

    public static int number_58 = 0x7f0801b1;

    public static int number_59 = 0x7f0801b2;

    public static int number_6 = 0x7f0801b3;

    public static int number_60 = 0x7f0801b4;

    public static int number_61 = 0x7f0801b5;

    public static int number_62 = 0x7f0801b6;

    public static int number_63 = 0x7f0801b7;

    public static int number_64 = 0x7f0801b8;

    public static int number_65 = 0x7f0801b9;

    public static int number_66 = 0x7f0801ba;

    public static int number_67 = 0x7f0801bb;

    public static int number_68 = 0x7f0801bc;

    public static int number_69 = 0x7f0801bd;

    public static int number_7 = 0x7f0801be;

    public static int number_70 = 0x7f0801bf;

    public static int number_71 = 0x7f0801c0;

    public static int number_72 = 0x7f0801c1;

    public static int number_73 = 0x7f0801c2;

    public static int number_74 = 0x7f0801c3;

    public static int number_75 = 0x7f0801c4;

    public static int number_76 = 0x7f0801c5;

    public static int number_77 = 0x7f0801c6;

    public static int number_78 = 0x7f0801c7;

    public static int number_79 = 0x7f0801c8;

    public static int number_8 = 0x7f0801c9;

    public static int number_80 = 0x7f0801ca;

    public static int number_81 = 0x7f0801cb;

    public static int number_82 = 0x7f0801cc;

    public static int number_83 = 0x7f0801cd;

    public static int number_84 = 0x7f0801ce;

    public static int number_85 = 0x7f0801cf;

    public static int number_86 = 0x7f0801d0;

    public static int number_87 = 0x7f0801d1;

    public static int number_88 = 0x7f0801d2;

    public static int number_89 = 0x7f0801d3;

    public static int number_9 = 0x7f0801d4;

    public static int number_90 = 0x7f0801d5;

    public static int number_91 = 0x7f0801d6;

    public static int number_92 = 0x7f0801d7;

    public static int number_93 = 0x7f0801d8;

    public static int number_94 = 0x7f0801d9;

    public static int number_95 = 0x7f0801da;

    public static int number_96 = 0x7f0801db;

    public static int number_97 = 0x7f0801dc;

    public static int number_98 = 0x7f0801dd;

    public static int number_99 = 0x7f0801de;

    public static int pause_frame_0 = 0x7f0801df;

    public static int pause_frame_1 = 0x7f0801e0;

    public static int pause_frame_10 = 0x7f0801e1;

    public static int pause_frame_11 = 0x7f0801e2;

    public static int pause_frame_12 = 0x7f0801e3;

    public static int pause_frame_13 = 0x7f0801e4;

    public static int pause_frame_14 = 0x7f0801e5;

    public static int pause_frame_15 = 0x7f0801e6;

    public static int pause_frame_16 = 0x7f0801e7;

    public static int pause_frame_17 = 0x7f0801e8;

    public static int pause_frame_18 = 0x7f0801e9;

    public static int pause_frame_19 = 0x7f0801ea;

    public static int pause_frame_2 = 0x7f0801eb;

    public static int pause_frame_20 = 0x7f0801ec;

    public static int pause_frame_21 = 0x7f0801ed;

    public static int pause_frame_22 = 0x7f0801ee;

    public static int pause_frame_23 = 0x7f0801ef;

    public static int pause_frame_24 = 0x7f0801f0;

    public static int pause_frame_25 = 0x7f0801f1;

    public static int pause_frame_26 = 0x7f0801f2;

    public static int pause_frame_27 = 0x7f0801f3;

    public static int pause_frame_28 = 0x7f0801f4;

    public static int pause_frame_29 = 0x7f0801f5;

    public static int pause_frame_3 = 0x7f0801f6;

    public static int pause_frame_30 = 0x7f0801f7;

    public static int pause_frame_31 = 0x7f0801f8;

    public static int pause_frame_32 = 0x7f0801f9;

    public static int pause_frame_33 = 0x7f0801fa;

    public static int pause_frame_34 = 0x7f0801fb;

    public static int pause_frame_35 = 0x7f0801fc;

    public static int pause_frame_36 = 0x7f0801fd;

    public static int pause_frame_37 = 0x7f0801fe;

    public static int pause_frame_38 = 0x7f0801ff;

    public static int pause_frame_39 = 0x7f080200;

    public static int pause_frame_4 = 0x7f080201;

    public static int pause_frame_40 = 0x7f080202;

    public static int pause_frame_41 = 0x7f080203;

    public static int pause_frame_42 = 0x7f080204;

    public static int pause_frame_43 = 0x7f080205;

    public static int pause_frame_44 = 0x7f080206;

    public static int pause_frame_5 = 0x7f080207;

    public static int pause_frame_6 = 0x7f080208;

    public static int pause_frame_7 = 0x7f080209;

    public static int pause_frame_8 = 0x7f08020a;

    public static int pause_frame_9 = 0x7f08020b;

    public static int time = 0x7f08020d;

    public static int timer = 0x7f08020e;

    public static int timer_bar = 0x7f08020f;

    public static int unstable_network = 0x7f080212;
  }

  public static final class id {
    private id() {}

    public static int SplashScreenImage = 0x7f0a000a;

    public static int cold = 0x7f0a0070;

    public static int design_root = 0x7f0a0083;

    public static int device_id = 0x7f0a0084;

    public static int event_id = 0x7f0a009b;

    public static int history = 0x7f0a00e1;

    public static int history_event_id = 0x7f0a00e2;

    public static int history_img = 0x7f0a00e3;

    public static int hot = 0x7f0a00e9;

    public static int hot_cold_sprite = 0x7f0a00ea;

    public static int jackpot_ids = 0x7f0a00f9;

    public static int jackpot_item_container = 0x7f0a00fa;

    public static int jackpot_item_name = 0x7f0a00fb;

    public static int jackpot_item_value = 0x7f0a00fc;

    public static int jackpot_popup = 0x7f0a00fd;

    public static int jackpot_popup_container = 0x7f0a00fe;

    public static int jackpot_popup_player = 0x7f0a00ff;

    public static int jackpot_popup_text = 0x7f0a0100;

    public static int jackpots = 0x7f0a0101;

    public static int lights_sprite = 0x7f0a0107;

    public static int main = 0x7f0a010d;

    public static int network_status_icon = 0x7f0a0114;

    public static int progress = 0x7f0a012e;

    public static int root_layout = 0x7f0a0139;

    public static int sprite_surface = 0x7f0a015b;

    public static int status = 0x7f0a0166;

    public static int timer_bar = 0x7f0a0182;

    public static int timer_value = 0x7f0a0183;
  }

  public static final class layout {
    private layout() {}

    public static int history_item = 0x7f0d0027;

    public static int jackpot_item = 0x7f0d002a;

    public static int jackpot_popup = 0x7f0d002b;

    public static int main_activity = 0x7f0d002c;

    public static int splash_screen = 0x7f0d0036;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_banner = 0x7f0e0000;

    public static int ic_banner_foreground = 0x7f0e0001;

    public static int ic_launcher = 0x7f0e0002;

    public static int ic_launcher_foreground = 0x7f0e0003;

    public static int ic_launcher_round = 0x7f0e0004;
  }

  public static final class raw {
    private raw() {}

    public static int jp = 0x7f100000;
  }

  public static final class string {
    private string() {}

    public static int app_name = 0x7f11001c;

    public static int auth = 0x7f11001d;

    public static int device_identification = 0x7f11002a;

    public static int fetch_data = 0x7f110060;

    public static int jackpot_big = 0x7f110063;

    public static int jackpot_mega = 0x7f110064;

    public static int jackpot_super = 0x7f110065;

    public static int next_draw = 0x7f110067;

    public static int res_loading = 0x7f11006b;

    public static int start_app = 0x7f11006f;

    public static int upd_check = 0x7f110079;

    public static int upd_download = 0x7f11007a;

    public static int upd_download_failed = 0x7f11007b;

    public static int upd_inf_incomplete = 0x7f11007c;

    public static int upd_not_available = 0x7f11007d;

    public static int upd_ready = 0x7f11007e;

    public static int upd_resume = 0x7f11007f;

    public static int upd_verify_exists = 0x7f110080;

    public static int winning_number = 0x7f110081;
  }

  public static final class style {
    private style() {}

    public static int Theme_Loto100 = 0x7f12012c;
  }

  public static final class xml {
    private xml() {}

    public static int file_paths = 0x7f140000;
  }
}
