package com.zalvitia;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
