/*
 * Decrypts a Base64 string with Triple DES, using the given key string.
 */
package com.talriza.kit.net;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * 3DES解密：Base64编码的密文，密钥取前24字节，DESede/ECB/PKCS5Padding，UTF-8明文
 */
public class TripleDes {

	public static String deCode(String key, String enCode) throws Exception {
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DESede")
				.generateSecret(new DESedeKeySpec(key.getBytes("UTF-8"))));
		return new String(cipher.doFinal(Base64.decode(enCode, Base64.DEFAULT)), "UTF-8");
	}
}
