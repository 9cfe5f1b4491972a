/*
 * Holds drawable resource ids as int constants grouped by use: the launcher icon, icon
 * backgrounds, social-network icons and a large set of tag images. Nothing here resolves an id;
 * callers read the fields directly. Fields with literal initializers are compile-time constants
 * that javac copies into each caller, so a changed value reaches a caller only after that caller
 * is recompiled. icon_bg and icon_white_stroke_bg are set in the static block instead, and are
 * read at run time.
 */
package com.mirotix.mtmm.libs;

/**
 * 描画リソースのIDを一覧にしたクラスです。
 * 
 */

public final class DrawableIds {

  /* 起動用アイコン */
  public static final int ic_launcher = 2130837541;
  /* アイコンの背景 */ 
  public static final int icon_bg;
  /* アイコンの白枠の背景 */ 
  public static final int icon_white_stroke_bg;
  
  /**
   * Separate from tag_large_f06_line; the two hold different values, so comparing one with the
   * other is always false.
   */
  public static final int line = 2130837555;
  
  /* SNSアイコン */
  public static final int facebook = 2130837531;
  /**
   * Differs in value from tag_large_f04_fb and tag_large_f05_tw, so the SNS icons and those tag
   * constants are not interchangeable.
   */
  public static final int twitter = 2130837685;

	/**
	 * The only small tag id in the class; every other tag constant is a large variant.
	 */
	public final static int tag_small_none = 2130837674;
	
	/**
	 * Large counterpart of tag_small_none, with its own value.
	 */
	public final static int tag_large_none = 2130837651;
	
  /**
   * Compile-time constants like this one can serve as switch case labels; icon_bg cannot, because
   * it is assigned in the static block.
   */
  public final static int tag_large_heart = 2130837628;
  
  public final static int  tag_large_star = 2130837662;
  
  public final static int tag_large_ribbon = 2130837659;
  
  public final static int tag_large_health = 2130837627;
  
  public final static int tag_large_gourmet = 2130837626;
  
  /**
   * Different value from both tag_large_gourmet and the m01 to m04 constants below.
   */
  public final static int tag_large_m_gourmet = 2130837648;
  
  public final static int tag_large_cooking = 2130837601;

  public final static int tag_large_shop = 2130837661;
  
  /**
   * Unprefixed pc, idea, music, movie and secret each have a prefixed twin further down (f01_pc,
   * o_idea, l_music, l_movie, f13_secret) with a different value.
   */
  public final static int tag_large_pc = 2130837657;
  
  public final static int tag_large_study = 2130837663;
  
  public final static int tag_large_idea = 2130837629;
  
  public final static int tag_large_music = 2130837650;
  
  public final static int tag_large_movie = 2130837649;
  
  public final static int tag_large_book = 2130837594;
  
  public final static int tag_large_picture = 2130837658;
  
  public final static int tag_large_secret = 2130837660;
    
  public final static int tag_large_a03_diamond = 2130837589;
  
  public final static int tag_large_a04_club = 2130837590;
  
  public final static int tag_large_a05_spade = 2130837591;
  
  public final static int tag_large_a06_square = 2130837592;
  
  public final static int tag_large_a07_triangle = 2130837593;
  
  public final static int tag_large_c01_laugh = 2130837595;
  
  public final static int tag_large_c02_smile = 2130837596;
  
  public final static int tag_large_c03_surprised = 2130837597;
  
  public final static int tag_large_c04_wooden = 2130837598;
  
  public final static int tag_large_c05_angry = 2130837599;
  
  public final static int tag_large_c06_cry = 2130837600;

  public final static int tag_large_d01_exclamation = 2130837602;
  
  public final static int tag_large_d02_question = 2130837603;
  
  public final static int tag_large_d03_check = 2130837604;
  
  public final static int tag_large_d04_cross = 2130837605;
  
  public final static int tag_large_d05_sharp = 2130837606;
  
  public final static int tag_large_d06_asterisk = 2130837607;
  
  public final static int tag_large_d07_phone = 2130837608;
  
  public final static int tag_large_d08_post= 2130837609;
  
  public final static int tag_large_d09_pointing = 2130837610;
  
  public final static int tag_large_d10_flower = 2130837611;
  
  /**
   * The m group runs m01 to m04 and stays apart from tag_large_m_gourmet.
   */
  public final static int tag_large_m01_cafe = 2130837644;
  
  public final static int tag_large_m02_sweets = 2130837645;
  
  public final static int tag_large_m03_beer = 2130837646;
  
  public final static int tag_large_m04_wine  = 2130837647;
  
  /**
   * The f group is the longest numbered run, f01 through f14.
   */
  public final static int tag_large_f01_pc = 2130837612;
  
  public final static int tag_large_f02_smartphone = 2130837613;
  
  public final static int tag_large_f03_mail  = 2130837614;
  
  public final static int tag_large_f04_fb  = 2130837615;
  
  public final static int tag_large_f05_tw  = 2130837616;
  
  public final static int tag_large_f06_line   = 2130837617;
  
  public final static int tag_large_f07_ie = 2130837618;
  
  public final static int tag_large_f08_android = 2130837619;
  
  public final static int tag_large_f09_ios = 2130837620;
  
  public final static int tag_large_f10_atmark = 2130837621;
  
  public final static int tag_large_f11_chat = 2130837622;
  
  public final static int tag_large_f12_tag = 2130837623;
  
  public final static int tag_large_f13_secret = 2130837624;
  
  public final static int tag_large_f14_github = 2130837625;
  
  public final static int tag_large_l_art  = 2130837630;
  
  public final static int tag_large_l_body = 2130837631;
  
  public final static int tag_large_l_fashion = 2130837632;
  
  public final static int tag_large_l_funny = 2130837633;
  
  public final static int tag_large_l_game = 2130837634;
  
  public final static int tag_large_l_girl = 2130837635;
  
  public final static int tag_large_l_home =  2130837636;
  
  public final static int tag_large_l_kids  = 2130837637;
  
  public final static int tag_large_l_money = 2130837638;
  
  public final static int tag_large_l_movie = 2130837639;
  
  public final static int tag_large_l_music = 2130837640;
  
  public final static int tag_large_l_outdoor = 2130837641;
  
  public final static int tag_large_l_pet = 2130837642;
  
  public final static int tag_large_l_present = 2130837643;
  
  public final static int tag_large_t01_pencil = 2130837664;
  
  public final static int tag_large_t02_paper = 2130837665;
  
  public final static int tag_large_t03_news = 2130837666;
  
  public final static int tag_large_t04_clock = 2130837667;
  
  public final static int tag_large_t05_pin = 2130837668;
  
  public final static int tag_large_t06_rench = 2130837669;
  
  public final static int tag_large_v01_car = 2130837670;
  
  public final static int tag_large_v02_bike = 2130837671;
  
  public final static int tag_large_v03_train = 2130837672;
  
  public final static int tag_large_v04_airplane = 2130837673;
    
  /**
   * Unnumbered, and distinct by value from o01 to o04 and from tag_large_idea.
   */
  public final static int tag_large_o_idea = 2130837656;
  
  public final static int tag_large_o01_building = 2130837652;
  
  public final static int tag_large_o02_worker = 2130837653;
  
  public final static int tag_large_o03_bag = 2130837654;
  
  public final static int tag_large_o04_graph = 2130837655;

  static {
    // Assigning here rather than at the declaration keeps these two fields out of constant
    // inlining, so every read goes through the class at run time and triggers its initialization
    // on first access.
    icon_bg = 2130837544;
    icon_white_stroke_bg = 2130837552;
  }
}
