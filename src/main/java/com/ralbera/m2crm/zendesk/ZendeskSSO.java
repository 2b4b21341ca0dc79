package com.ralbera.m2crm.zendesk;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.log4j.Logger;

import com.google.gson.JsonObject;

/**
 * Builds the single sign-on address of the online support site (Zendesk JSON Web Token sign-in):
 * the user's name, e-mail and organisation go into a token signed (HMAC SHA-256) with the shared
 * key the server keeps in its security spec, and the address hands the token to the site's JWT
 * access point.
 */
public class ZendeskSSO
{
	private static Logger moLogger = Logger.getLogger(ZendeskSSO.class);

	public ZendeskSSO()
	{
	}

	/**
	 * @param sName user's display name
	 * @param sEmail user's e-mail address, which identifies the user on the support site
	 * @param sSubdomain the support site's Zendesk subdomain
	 * @param sSharedKey the shared SSO key
	 * @param sOrganization the controller code, made the user's organisation (none when empty)
	 * @return the sign-in address
	 */
	public String generateSSOUrl(String sName, String sEmail, String sSubdomain, String sSharedKey, String sOrganization) throws Exception
	{
		JsonObject oClaims = new JsonObject();
		// iat is in seconds since the epoch, as JWT claims are.
		oClaims.addProperty("iat", System.currentTimeMillis() / 1000L);
		// A random jti makes every token distinct, even two built in the same second for the same
		// user.
		oClaims.addProperty("jti", UUID.randomUUID().toString());
		oClaims.addProperty("name", sName);
		oClaims.addProperty("email", sEmail);
		if (sOrganization != null && sOrganization.length() > 0)
			oClaims.addProperty("organization", sOrganization.toUpperCase());

		String sToken = createToken(oClaims.toString(), sSharedKey);
		moLogger.debug("Single sign-on address built for " + sEmail);
		return "https://" + sSubdomain + ".zendesk.com/access/jwt?jwt=" + URLEncoder.encode(sToken, "UTF-8");
	}

	/** A JSON Web Token (header.payload.signature, base64url) signed with HMAC SHA-256. */
	private static String createToken(String sPayload, String sSharedKey) throws Exception
	{
		// base64url without padding, as JWT requires; '+', '/' or '=' in a part would not be read
		// as a token.
		Base64.Encoder oEncoder = Base64.getUrlEncoder().withoutPadding();
		String sHeader = oEncoder.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
		String sBody = oEncoder.encodeToString(sPayload.getBytes(StandardCharsets.UTF_8));
		String sSigned = sHeader + "." + sBody;
		Mac oMac = Mac.getInstance("HmacSHA256");
		// The key's UTF-8 bytes are the HMAC key. The signature covers the header and body exactly
		// as encoded, joined by the dot.
		oMac.init(new SecretKeySpec(sSharedKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
		return sSigned + "." + oEncoder.encodeToString(oMac.doFinal(sSigned.getBytes(StandardCharsets.UTF_8)));
	}
}
