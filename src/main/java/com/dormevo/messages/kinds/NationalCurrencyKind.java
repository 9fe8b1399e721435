/*
 * Enumerates currencies and similar units, each constant pairing its three-letter identifier with
 * a display name and an integer code passed to the two-argument constructor. Callers read those
 * values through getName, code and toInt, and fromInt maps an integer back to a constant by a
 * linear scan in declaration order. Neither names nor codes are unique across constants, so the
 * mapping from integers is many-to-one and resolved by position; reordering constants changes what
 * fromInt returns.
 */
package com.dormevo.messages.kinds;

import java.util.EnumSet;

public enum NationalCurrencyKind {
	
	/**
	 * Declaration order is significant: fromInt returns the earliest constant with a matching
	 * code, so moving an entry above another with the same code changes which one lookups yield.
	 */
	AFN("Afghani", 4),
	DZD("Algerian Dinar", 12),
	ADP("Andorran Peseta", 20),
	ARS("Argentine Peso", 32),
	AMD("Armenian Dram", 51),
	AWG("Aruban Guilder", 533),
	AUD("Australian Dollar", 36),
	AZN("Azerbaijanian Manat", 944),
	BSD("Bahamian Dollar", 44),
	BHD("Bahraini Dinar", 48),
	THB("Baht", 764),
	PAB("Balboa", 590),
	BBD("Barbados Dollar", 52),
	BYB("Belarussian Ruble", 112),
	/**
	 * BYB and BYR share a display name but have different codes, so fromInt tells them apart while
	 * a lookup by getName could not.
	 */
	BYR("Belarussian Ruble", 974),
	BEF("Belgian Franc", 56),
	BZD("Belize Dollar", 84),
	BMD("Bermudian Dollar", 60),
	VEF("Bolivar Fuerte", 937),
	BOB("Boliviano", 68),
	BRL("Brazilian Real", 986),
	BND("Brunei Dollar", 96),
	BGN("Bulgarian Lev", 975),
	BIF("Burundi Franc", 108),
	CAD("Canadian Dollar", 124),
	CUC("Cuban Convertible Peso", 931),
	CVE("Cape Verde Escudo", 132),
	KYD("Cayman Islands Dollar", 136),
	GHC("Cedi", 288),
	XOF("CFA Franc BCEAO ", 952),
	XAF("CFA Franc BEAC ", 950),
	XPF("CFP Franc", 953),
	CLP("Chilean Peso", 152),
	COP("Colombian Peso", 170),
	KMF("Comoro Franc", 174),
	BAM("Convertible Marks", 977),
	NIO("Cordoba Oro", 558),
	CRC("Costa Rican Colon", 188),
	HRK("Croatian kuna", 191),
	CUP("Cuban Peso", 192),
	CYP("Cyprus Pound", 196),
	CZK("Czech Koruna", 203),
	GMD("Dalasi", 270),
	DKK("Danish Krone", 208),
	MKD("Denar", 807),
	DEM("Deutsche Mark", 276),
	DJF("Djibouti Franc", 262),
	STD("Dobra", 678),
	DOP("Dominican Peso", 214),
	VND("Dong", 704),
	GRD("Drachma", 300),
	XCD("East Caribbean Dollar", 951),
	EGP("Egyptian Pound", 818),
	SVC("El Salvador Colon", 222),
	ETB("Ethiopian Birr", 230),
	EUR("Euro", 978),
	FKP("Falkland Islands Pound", 238),
	FJD("Fiji Dollar", 242),
	HUF("Forint", 348),
	CDF("Franc Congolais", 976),
	FRF("French Franc", 250),
	GHS("Ghanaian Cedi", 936),
	GIP("Gibraltar Pound", 292),
	HTG("Gourde", 332),
	PYG("Guarani", 600),
	GNF("Guinea Franc", 324),
	GWP("Guinea-Bissau Peso", 624),
	GYD("Guyana Dollar", 328),
	HKD("Hong Kong Dollar", 344),
	UAH("Hryvnia", 980),
	ISK("Iceland Krona", 352),
	INR("Indian Rupee", 356),
	IRR("Iranian Rial", 364),
	IQD("Iraqi Dinar", 368),
	IEP("Irish Pound", 372),
	ITL("Italian Lira", 380),
	JMD("Jamaican Dollar", 388),
	JOD("Jordanian Dinar", 400),
	KES("Kenyan Shilling", 404),
	PGK("Kina", 598),
	LAK("Kip", 418),
	EEK("Kroon", 233),
	KWD("Kuwaiti Dinar", 414),
	MWK("Kwacha", 454),
	ZMK("Kwacha", 894),
	AOA("Kwanza", 973),
	MMK("Kyat", 104),
	GEL("Lari", 981),
	LVL("Latvian Lats", 428),
	LBP("Lebanese Pound", 422),
	ALL("Lek", 8),
	HNL("Lempira", 340),
	SLL("Leone", 694),
	BGL("Lev", 100),
	LRD("Liberian Dollar", 430),
	LYD("Libyan Dinar", 434),
	SZL("Lilangeni", 748),
	LTL("Lithuanian Litus", 440),
	LSL("Loti", 426),
	LUF("Luxembourg Franc", 442),
	MGA("Madagascar", 969),
	MGF("Malagasy Franc", 450),
	MYR("Malaysian Ringgit", 458),
	MTL("Maltese Lira", 470),
	TMM("Manat", 795),
	FIM("Markka", 246),
	MUR("Mauritius Rupee", 480),
	MZN("Metical", 943),
	MXN("Mexican Peso", 484),
	MXV("Mexican Unidad de Inversion (UDI)", 979),
	MDL("Moldovan Leu", 498),
	MAD("Moroccan Dirham", 504),
	BOV("Mvdol", 984),
	NGN("Naira", 566),
	ERN("Nakfa", 232),
	NAD("Namibia Dollar", 516),
	NPR("Nepalese Rupee", 524),
	ANG("Netherlands Antillian Guilder", 532),
	NLG("Netherlands Guilder", 528),
	ILS("New Israeli Sheqel", 376),
	RON("New Leu", 946),
	TWD("New Taiwan Dollar", 901),
	TRY("New Turkish Lira", 949),
	NZD("New Zealand Dollar", 554),
	BTN("Ngultrum", 64),
	KPW("North Korean Won", 408),
	NOK("Norwegian Krone", 578),
	PEN("Nuevo Sol", 604),
	MRO("Ouguiya", 478),
	TOP("Pa'anga", 776),
	PKR("Pakistan Rupee", 586),
	MOP("Pataca", 446),
	UYU("Peso Uruguayo", 858),
	PHP("Philippine Peso", 608),
	PTE("Portuguese Escudo", 620),
	GBP("Pound Sterling", 826),
	BWP("Pula", 72),
	QAR("Qatari Rial", 634),
	GTQ("Quetzal", 320),
	ZAR("Rand", 710),
	OMR("Rial Omani", 512),
	KHR("Riel", 116),
	MVR("Rufiyaa", 462),
	IDR("Rupiah", 360),
	/**
	 * RUR and RUB also share a name: fromInt(810) gives RUR and fromInt(643) gives RUB.
	 */
	RUR("Russian Ruble", 810),
	RUB("Russian Ruble", 643),
	RWF("Rwanda Franc", 646),
	SHP("Saint Helena Pound", 654),
	SAR("Saudi Riyal", 682),
	ATS("Schilling", 40),
	XDR("SDR", 960),
	RSD("Serbian Dinar", 941),
	SCR("Seychelles Rupee", 690),
	SGD("Singapore Dollar", 702),
	SKK("Slovak Koruna", 703),
	SBD("Solomon Islands Dollar", 90),
	KGS("Som", 417),
	SOS("Somali Shilling", 706),
	TJS("Somoni", 972),
	ESP("Spanish Peseta", 724),
	LKR("Sri Lanka Rupee", 144),
	SDG("Sudanese Pound", 938),
	SRD("Surinam Dollar", 968),
	SEK("Swedish Krona", 752),
	CHF("Swiss Franc", 756),
	SYP("Syrian Pound", 760),
	TJR("Tajik Ruble", 762),
	BDT("Taka", 50),
	WST("Tala", 882),
	TZS("Tanzanian Shilling", 834),
	KZT("Tenge", 398),
	TPE("Timor Escudo", 626),
	SIT("Tolar", 705),
	TTD("Trinidad and Tobago Dollar", 780),
	MNT("Tugrik", 496),
	TND("Tunisian Dinar", 788),
	TMT("Turkmenistani Manat", 934),
	AED("UAE Dirham", 784),
	UGX("Uganda Shilling", 800),
	CLF("Unidades de fomento", 990),
	COU("Unidad de Valor Real", 970),
	USD("US Dollar", 840),
	UZS("Uzbekistan Sum", 860),
	VUV("Vatu", 548),
	KRW("Won", 410),
	YER("Yemeni Rial", 886),
	JPY("Yen", 392),
	CNY("Yuan Renminbi", 156),
	YUM("Yugoslavian Dinar", 891),
	ZMW("Zambian Kwacha", 967),
	ZWD("Zimbabwe Dollar", 716),
	PLN("Zloty", 985),
	/**
	 * The constants from here through TVD, plus XBT, all use code 0. Only GGP is reachable through
	 * fromInt(0); the others are reachable only by valueOf or by direct reference.
	 */
	GGP("Guernsey Pound", 0),
	IMP("Isle of Man Pound", 0),
	JEP("Jersey Pound", 0),
	SPL("Seborgan Luigino", 0),
	TVD("Tuvalu Dollar", 0),
	XAG("Silver", 961),
	XAU("Gold", 959),
	XBT("Bitcoin", 0),
	XPD("Palladium", 964),
	XPT("Platinum", 962);

	/**
	 * This is a display text, not a key, since several constants carry the same name.
	 */
	private String name;
	/**
	 * The code is boxed, but every constant passes an int literal, so it is never null for these
	 * constants and toInt never fails on unboxing.
	 */
	private Integer numericValue;

	public final String getName() {
		return name;
	}

	/**
	 * Returns the boxed code. Compare two such results with equals or after unboxing, since ==
	 * between Integer objects compares references outside the small cached range.
	 */
	public final Integer code() {
		return numericValue;
	}

	/**
	 * Unboxes the same stored value; for example, EUR.toInt() gives 978.
	 */
	public final int toInt() {
		return numericValue.intValue();
	}

	private NationalCurrencyKind() {}

	private NationalCurrencyKind(String name, int numericValue) {
		this.name = name;
		this.numericValue = numericValue;
	}

	/**
	 * Scans constants in declaration order and returns the first whose code equals i, so shared
	 * codes resolve to the earliest constant: fromInt(0) gives GGP, never IMP, JEP, SPL, TVD or
	 * XBT. Each call walks the whole set in the worst case.
	 */
	public static NationalCurrencyKind fromInt(int i) {
		// EnumSet.allOf builds a fresh set on each call, and its iterator runs in ordinal order,
		// which gives the first-match rule.
		for (NationalCurrencyKind k: EnumSet.allOf(NationalCurrencyKind.class)) {
			if (k.code().intValue() == i) {
				return k;
			}
		}
		// Reached when no constant has code i, for example fromInt(1) or any negative value. The
		// exception carries no message, so callers that report it must add the value themselves.
		throw new IllegalArgumentException();
	}
}
