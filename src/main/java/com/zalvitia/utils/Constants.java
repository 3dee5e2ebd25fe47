/*
 * String keys for a preferences file and its first-launch flag, plus the interstitial and banner
 * ad unit IDs.
 */
package com.zalvitia.utils;

public class Constants {

	public static final String ZP_PLAYER_PREFERENCES = "zp_player_preferences";
	public static final String ZP_PLAYER_OPEN_FIRST_TIME = "zp_player_first_time";
	public static final String ZP_PLAYER_INTERSTITIAL_AD_UNIT_ID ="ca-app-pub-0000000000000000/1111111111";
	public static final String ZP_PLAYER_AD_UNIT_ID ="ca-app-pub-0000000000000000/0000000000";

	
}
