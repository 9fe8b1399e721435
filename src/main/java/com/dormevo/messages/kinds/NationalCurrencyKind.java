package com.dormevo.messages.kinds;

import java.util.EnumSet;

public enum NationalCurrencyKind {
	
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
	/**
	 * BYB and BYR share the name "Belarussian Ruble", as do RUR and RUB, and MWK and ZMK share
	 * "Kwacha"; getName is not unique and cannot be used to look a constant up.
	 */
	BYB("Belarussian Ruble", 112),
	BYR("Belarussian Ruble", 974),
	/**
	 * Hex and decimal literals are mixed throughout; both are plain int values and compare the
	 * same in fromInt.
	 */
	BEF("Belgian Franc", 0x38),
	BZD("Belize Dollar", 84),
	BMD("Bermudian Dollar", 60),
	VEF("Bolivar Fuerte", 937),
	BOB("Boliviano", 68),
	BRL("Brazilian Real", 986),
	BND("Brunei Dollar", 96),
	BGN("Bulgarian Lev", 0x3cf),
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
	LTL("Lithuanian Litus", 0x1b8),
	LSL("Loti", 0x1aa),
	LUF("Luxembourg Franc", 0x1ba),
	MGA("Madagascar", 0x3c9),
	MGF("Malagasy Franc", 450),
	MYR("Malaysian Ringgit", 0x1ca),
	MTL("Maltese Lira", 0x1d6),
	TMM("Manat", 0x31b),
	FIM("Markka", 0xf6),
	MUR("Mauritius Rupee", 480),
	MZN("Metical", 0x3af),
	MXN("Mexican Peso", 0x1e4),
	MXV("Mexican Unidad de Inversion (UDI)", 0x3d3),
	MDL("Moldovan Leu", 0x1f2),
	MAD("Moroccan Dirham", 0x1f8),
	BOV("Mvdol", 984),
	NGN("Naira", 0x236),
	ERN("Nakfa", 232),
	NAD("Namibia Dollar", 0x204),
	NPR("Nepalese Rupee", 0x20c),
	ANG("Netherlands Antillian Guilder", 0x214),
	NLG("Netherlands Guilder", 0x210),
	ILS("New Israeli Sheqel", 0x178),
	RON("New Leu", 0x3b2),
	TWD("New Taiwan Dollar", 0x385),
	TRY("New Turkish Lira", 0x3b5),
	NZD("New Zealand Dollar", 0x22a),
	BTN("Ngultrum", 64),
	KPW("North Korean Won", 0x198),
	NOK("Norwegian Krone", 0x242),
	PEN("Nuevo Sol", 0x25c),
	MRO("Ouguiya", 0x1de),
	TOP("Pa'anga", 0x308),
	PKR("Pakistan Rupee", 0x24a),
	MOP("Pataca", 0x1be),
	UYU("Peso Uruguayo", 0x35a),
	PHP("Philippine Peso", 0x260),
	PTE("Portuguese Escudo", 0x26c),
	GBP("Pound Sterling", 0x33a),
	BWP("Pula", 72),
	QAR("Qatari Rial", 0x27a),
	GTQ("Quetzal", 320),
	ZAR("Rand", 0x2c6),
	OMR("Rial Omani", 0x200),
	KHR("Riel", 116),
	MVR("Rufiyaa", 462),
	IDR("Rupiah", 360),
	RUR("Russian Ruble", 0x32a),
	RUB("Russian Ruble", 0x283),
	RWF("Rwanda Franc", 0x286),
	SHP("Saint Helena Pound", 0x28e),
	SAR("Saudi Riyal", 0x2aa),
	ATS("Schilling", 40),
	XDR("SDR", 960),
	RSD("Serbian Dinar", 0x3ad),
	SCR("Seychelles Rupee", 0x2b2),
	SGD("Singapore Dollar", 0x2be),
	SKK("Slovak Koruna", 0x2bf),
	SBD("Solomon Islands Dollar", 90),
	KGS("Som", 0x1a1),
	SOS("Somali Shilling", 0x2c2),
	TJS("Somoni", 0x3cc),
	ESP("Spanish Peseta", 0x2d4),
	LKR("Sri Lanka Rupee", 144),
	SDG("Sudanese Pound", 0x3aa),
	SRD("Surinam Dollar", 0x3c8),
	SEK("Swedish Krona", 0x2f0),
	CHF("Swiss Franc", 0x2f4),
	SYP("Syrian Pound", 0x2f8),
	TJR("Tajik Ruble", 0x2fa),
	BDT("Taka", 50),
	WST("Tala", 0x372),
	TZS("Tanzanian Shilling", 0x342),
	KZT("Tenge", 0x18e),
	TPE("Timor Escudo", 0x272),
	SIT("Tolar", 0x2c1),
	TTD("Trinidad and Tobago Dollar", 0x30c),
	MNT("Tugrik", 0x1f0),
	TND("Tunisian Dinar", 0x314),
	TMT("Turkmenistani Manat", 0x3a6),
	AED("UAE Dirham", 0x310),
	UGX("Uganda Shilling", 800),
	CLF("Unidades de fomento", 0x3de),
	COU("Unidad de Valor Real", 970),
	USD("US Dollar", 0x348),
	UZS("Uzbekistan Sum", 0x35c),
	VUV("Vatu", 0x224),
	KRW("Won", 0x19a),
	YER("Yemeni Rial", 0x376),
	JPY("Yen", 0x188),
	CNY("Yuan Renminbi", 0x9c),
	YUM("Yugoslavian Dinar", 0x37b),
	ZMW("Zambian Kwacha", 0x3c7),
	ZWD("Zimbabwe Dollar", 0x2cc),
	PLN("Zloty", 0x3d9),
	/**
	 * These six constants all carry code 0, so code 0 does not round-trip through fromInt for any
	 * of them except GGP.
	 */
	GGP("Guernsey Pound", 0x0),
	IMP("Isle of Man Pound", 0x0),
	JEP("Jersey Pound", 0x0),
	SPL("Seborgan Luigino", 0x0),
	TVD("Tuvalu Dollar", 0x0),
	XAG("Silver", 961),
	XAU("Gold", 959),
	XBT("Bitcoin", 0x0),
	XPD("Palladium", 964),
	XPT("Platinum", 962);

	/**
	 * Not final, but only the constructors assign these fields, so each value stays fixed for the
	 * constant's lifetime.
	 */
	private java.lang.String name;
	private java.lang.Integer numericValue;

	public final java.lang.String getName() {
		return name;
	}

	/**
	 * Returns the boxed value; compare results with equals or intValue rather than == on the
	 * Integer.
	 */
	public final java.lang.Integer code() {
		return numericValue;
	}

	/**
	 * Unboxes numericValue, so it relies on every constant having been built with the two-argument
	 * constructor.
	 */
	public final int toInt() {
		return numericValue.intValue();
	}

	/**
	 * A constant built with this constructor would have null name and numericValue, making toInt
	 * throw NullPointerException and code().intValue() in fromInt throw too. No constant here uses
	 * it.
	 */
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
	public static com.dormevo.messages.kinds.NationalCurrencyKind fromInt(int i) {
		for (com.dormevo.messages.kinds.NationalCurrencyKind k: EnumSet.allOf(com.dormevo.messages.kinds.NationalCurrencyKind.class)) {
			if (k.code().intValue() == i) {
				return k;
			}
		}
		// Thrown with no message for any code no constant carries, such as a negative number.
		throw new java.lang.IllegalArgumentException();
	}
}
