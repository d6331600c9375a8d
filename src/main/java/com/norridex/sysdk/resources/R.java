package com.norridex.sysdk.resources;

public final class R {
	public static final class xml {
		public static final int file_paths = 0x7f040000;
	}
	public static final class string {
		public static final int app_name = 0x7f060000;
	}
}
