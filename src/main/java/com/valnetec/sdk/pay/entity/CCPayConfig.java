/*
 * Holds the Base64 X.509 RSA public key that rsaSignatureVerification decodes to check signatures
 * over randstr.
 */
package com.valnetec.sdk.pay.entity;

/** 配置信息  */
public class CCPayConfig {
	public static final String publickey = "MIGfMA0GCSqGSIb3DQEBAQUA"
			+ "A4GNADCBiQKBgQCwVbVVQzYeXINWtFoZg+to1W6feKZnGMcFqAKjtsZwTLuKmL+d2DgDRTI1mGCS9/gTqXCOj0VY"
			+ "7Q9GGVPIvCY12Jcx4xWmNrWOLydhkSIxBMqMU9ZG+bmloaeppk4znPQy8oxTOP0dl/psxPnDXmdzD/WpNxxSjD81"
			+ "i9If26Q4nQIDAQAB";
}
