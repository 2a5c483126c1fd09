/*
 * Gathers constants and public mutable fields that describe the device. The constants cover paths
 * of system commands and proc files, line labels found in /proc/meminfo and /proc/cpuinfo,
 * lower-case keys for reported properties, and indices into a process row. The class has no
 * methods and no constructor logic. An instance is only a holder whose fields stay null or zero
 * until other code assigns them.
 */
package com.solvelor.balancer.launcher;

public class PhoneInfo {
	/**
	 * These are absolute paths to shell binaries and kernel text files. The /proc entries are the
	 * standard Linux files for memory, kernel version and CPU details.
	 */
	public static final String SYSTEM_BIN_CAT = "/system/bin/cat";
	public static final String PROC_MEMINFO = "/proc/meminfo";
	public static final String PROC_VERSION = "/proc/version";
	public static final String PROC_CPUINFO = "/proc/cpuinfo";
	public static final String SYSTEM_BIN = "/system/bin";
	public static final String SYSTEM_BIN_NETCFG = "/system/bin/netcfg";
	public static final String SYSTEM_BIN_TOP = "/system/bin/top";
	public static final String SYSTEM_BIN_DF = "/system/bin/df";

	/**
	 * These labels keep the exact case and spacing of the names that begin lines in /proc/meminfo
	 * and /proc/cpuinfo, such as the space in CPU architecture. In those files each name is
	 * followed by a colon and its value.
	 */
	public static final String MEM_TOTAL_INFO = "MemTotal";
	public static final String MEM_FREE_INFO = "MemFree";
	public static final String MEM_INACTIVE_INFO = "Inactive";
	public static final String CPU_PROCESSOR_INFO = "Processor";
	public static final String CPU_ARCHITECTURE_INFO = "CPU architecture";
	public static final String CPU_REVISION_INFO = "CPU revision";
	public static final String CPU_BOGOMIPS_INFO = "BogoMIPS";

	/**
	 * These lower-case keys are separate from the file labels above, and each names one reported
	 * property. They are grouped by prefix: os_, mem_, cpu_, dev_, user_, java_ and sim_.
	 */
	public static final String OS_NAME = "os_name";
	public static final String OS_VERSION = "os_version";
	public static final String OS_ARCH = "os_arch";
	
	public static final String MEM_INACTIVE = "mem_inactive";
	public static final String MEM_FREE = "mem_free";
	public static final String MEM_TOTAL = "mem_total";
	
	public static final String CPU_PROCESSOR = "cpu_processor";
	public static final String CPU_ARCHITECTURE = "cpu_architecture";
	public static final String CPU_REVISION = "cpu_revision";
	public static final String CPU_BOGOMIPS= "cpu_bogomips";
	
	public static final String DEV_FINGER = "dev_finger";
	public static final String DEV_BOARD = "dev_board";
	public static final String DEV_BRAND = "dev_brand";
	public static final String DEV_DEVICE = "dev_device";
	public static final String DEV_DISPLAY = "dev_display";
	public static final String DEV_MODEL = "dev_model";
	public static final String DEV_CODENAME = "dev_codename";
	public static final String DEV_ID = "dev_id";
	public static final String DEV_TAGS = "dev_tags";
	public static final String DEV_USER = "dev_user";
	public static final String DEV_PRODUCT = "dev_product";
	public static final String DEV_VERSION = "dev_version";
	public static final String DEV_SDK = "dev_sdk";
	public static final String DEV_CPU= "dev_cpu";
	public static final String DEV_MANUFACTURER = "dev_manufacturer";
	
	public static final String USER_HOME = "user_home";
	public static final String USER_NAME = "user_name";
	public static final String USER_DIR = "user_dir";
	public static final String USER_LANGUAGE = "user_language";
	public static final String USER_REGION = "user_region";
	
	public static final String JAVA_VERSION = "java_version";
	public static final String JAVA_HOME = "java_home";
	public static final String JAVA_VEDNOR = "java_vednor";
	public static final String JAVA_SPEC_VERSION = "java_spec_version";
	public static final String JAVA_SPEC_VENDOR = "java_spec_vendor";
	public static final String JAVA_SPEC_NAME = "java_spec_name";
	public static final String JAVA_VM_VERSION = "java_vm_version";
	public static final String JAVA_VM_VENDOR = "java_vm_vendor";
	public static final String JAVA_VM_NAME = "java_vm_name";
	public static final String JAVA_VMSPEC_VERSION = "java_vmspec_version";
	public static final String JAVA_VMSPEC_VENDOR = "java_vmspec_vendor";
	public static final String JAVA_VMSPEC_NAME = "java_vmspec_name";
	public static final String JAVA_CLASSVERSION = "java_classversion";

	public static final String SIM_OPERATOR = "sim_operator";
	public static final String SIM_OPERATORNAME = "sim_operatorname";
	public static final String SIM_COUNTRYISO = "sim_countryiso";
	public static final String SIM_DEVICEID = "sim_deviceid";
	public static final String SIM_NUMBER = "sim_number";
	public static final String SIM_SERIAL = "sim_serial";
	public static final String SIM_PHONETYPE = "sim_phonetype";
	public static final String SIM_CELLlOCATION = "sim_celllocation";
	public static final String SIM_STATE = "sim_state";
	public static final String SIM_SUBSCRIBERID = "sim_subscriberid";

	/**
	 * The indices name positions 0 through 8 in one process row, nine in all, which matches
	 * Length_ProcStat. A split row with fewer than nine parts has no INDEX_NAME entry.
	 */
	public static final int INDEX_PID = 0;
	public static final int INDEX_CPU = 1;
	public static final int INDEX_STAT = 2;
	public static final int INDEX_THR = 3;
	public static final int INDEX_VSS = 4;
	public static final int INDEX_RSS = 5;
	public static final int INDEX_PCY = 6;
	public static final int INDEX_UID = 7;
	public static final int INDEX_NAME = 8;
	/**
	 * INDEX_FIRST is -1, one below position 0, so it never equals a valid array position.
	 */
	public static final int INDEX_FIRST = -1;
	public static final int Length_ProcStat = 9;

	public static final String SCREEN_SIZE = "screen_size";
	public static final String SCREEN_DENSITY = "screen_density";
	/**
	 * This is the same text as the package name and as the prefix of the settings provider
	 * authority in LauncherSettings.
	 */
	public static final String COM_DDNA_BALANCER_LAUNCHER = "com.solvelor.balancer.launcher";

	/**
	 * Public fields are filled in from outside the class. Object fields default to null and
	 * numeric fields to 0 until set, so a reader cannot tell an unset mcc or batteryLevel from a
	 * real 0.
	 */
	public String diskinfo;
	public String simNumber;
	public String softVersion;
	public String simDeviceId;
	public String simSubscriberId;
	public String simserial;
	public String simOperator;
	public String simOperatorName;
	/**
	 * mcc and mnc are held as ints, so any leading zero in a network code is not kept.
	 */
	public int mcc;
	public int mnc;
	public String simCountryIso;
	public String simPhoneType;
	public String simCellLocation;

	/**
	 * Screen size is kept as integer width and height, while the overall density and the per-axis
	 * dpi values are floats.
	 */
	public int screenWidth;
	public int screenHeight;
	public float screenDensity;
	public float xdpi;
	public float ydpi;

	/**
	 * Memory and CPU details are kept as strings rather than numbers, so any arithmetic on them
	 * needs parsing first.
	 */
	public String cpuInfo;
	public String simState;
	public String memroyFree;
	public String memoryTotal;

	public String network;

	/**
	 * The numeric battery codes sit beside healthString and statusString, so a code and its text
	 * form can be held together.
	 */
	public int batteryLevel;
	public int batteryStatus;
	public int batteryScale;
	public int batteryHealth;
	public String healthString;
	public String statusString;

}
