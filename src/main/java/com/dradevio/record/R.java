package com.dradevio.record;

public final class R {
	private R() {}
	public static final class layout {
		public static final int popup_speech = 2131493399;
		private layout() {}
	}
	public static final class id {
		public static final int imageView = 2131297115;
		public static final int speech_tips=2131298178;
		public static final int progress=2131297838;
		public static final int status0=2131298218;
		public static final int status1=2131298219;
		public static final int status2=2131298220;
		public static final int wave=2131298997;
		private id() {}
	}
	public static final class drawable {
		public static final int bd_asr_mic = 2131230827;
		public static final int bd_asr_wave = 2131230828;
		public static final int icon_cancel_textbg = 2131231434;
		public static final int icon_cancel_topview = 2131231435;
		public static final int icon_voice_note = 2131231780;
		public static final int icon_voice_note0 = 2131231781;
		public static final int icon_voice_note1 = 2131231782;
		public static final int icon_voice_note2 = 2131231783;
		public static final int icon_voice_note_anim = 2131231784;
		public static final int icon_voice_note_press = 2131231785;
		public static final int icon_voice_note_selector = 2131231786;
		public static final int icon_voice_red_boll = 2131231787;
		public static final int icon_warning_short = 2131231790;
		public static final int iconfont_jianpan = 2131231798;
		public static final int iconfont_voice_selector = 2131231799;
		public static final int iconfont_yuyin = 2131231800;
		public static final int record_bg = 2131232064;
		private drawable() {}
	}
	public static final class style {
		public static final int UuRecordDialog = 2131886656;
		private style() {}
	}
}
