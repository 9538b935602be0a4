/*
 * Not part of the Play Billing Library: the store behind its stand-in (BillingClient and the
 * classes beside it). The host registers products and prices; a billing flow is paid only when a
 * test's own call granted it, else the user cancelled; a bought purchase stays owned until
 * consumed. Purchases carry Play's JSON and a signature computed from it.
 */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class StandInStore {
	private static final Map<String, String> PRICES = new HashMap<String, String>();
	private static final Set<String> GRANTED = new HashSet<String>();
	private static final List<Purchase> OWNED = new ArrayList<Purchase>();
	private static final SecureRandom RANDOM = new SecureRandom();

	/** The host lists a product with its price as the store shows it (e.g. "US$0.99"). */
	public static synchronized void addProduct(String productId, String price) {
		PRICES.put(productId, price);
	}

	/** A test pays for the next billing flow of productId. */
	public static synchronized void grant(String productId) {
		GRANTED.add(productId);
	}

	/**
	 * A granted flow's purchase, now owned; null when nothing granted it. A test may call it itself
	 * for a purchase whose flow the app never finished.
	 */
	public static synchronized Purchase buy(String packageName, String productId, String obfuscatedAccountId) {
		if (!PRICES.containsKey(productId) || !GRANTED.remove(productId)) {
			return null;
		}
		try {
			JSONObject json = new JSONObject();
			json.put("orderId", String.format("GPA.%04d-%04d-%04d-%05d", RANDOM.nextInt(10000),
					RANDOM.nextInt(10000), RANDOM.nextInt(10000), RANDOM.nextInt(100000)));
			json.put("packageName", packageName);
			json.put("productId", productId);
			json.put("purchaseTime", System.currentTimeMillis());
			json.put("purchaseState", 0);
			json.put("purchaseToken", UUID.randomUUID().toString() + "." + UUID.randomUUID().toString());
			if (obfuscatedAccountId != null) {
				json.put("obfuscatedAccountId", obfuscatedAccountId);
			}
			json.put("quantity", 1);
			json.put("acknowledged", false);
			String originalJson = json.toString();
			// The signature is a bare SHA-256 digest of the JSON in Base64, not the RSA signature
			// Google Play makes with the app's license key, so checking it against that public key
			// fails.
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(originalJson.getBytes(StandardCharsets.UTF_8));
			Purchase purchase = new Purchase(originalJson, Base64.getEncoder().encodeToString(digest));
			OWNED.add(purchase);
			return purchase;
		} catch (JSONException | NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public static synchronized List<Purchase> ownedPurchases() {
		return new ArrayList<Purchase>(OWNED);
	}

	/** Between tests: no products, grants or purchases. */
	public static synchronized void reset() {
		PRICES.clear();
		GRANTED.clear();
		OWNED.clear();
	}

	static synchronized boolean owns(String productId) {
		for (Purchase purchase : OWNED) {
			if (productId.equals(purchase.productId())) {
				return true;
			}
		}
		return false;
	}

	static synchronized boolean consume(String purchaseToken) {
		for (Purchase purchase : OWNED) {
			if (purchase.getPurchaseToken().equals(purchaseToken)) {
				return OWNED.remove(purchase);
			}
		}
		return false;
	}

	static synchronized SkuDetails skuDetails(String productId, String type) {
		String price = PRICES.get(productId);
		if (price == null) {
			return null;
		}
		try {
			JSONObject json = new JSONObject();
			json.put("productId", productId);
			json.put("type", type);
			json.put("price", price);
			return new SkuDetails(json.toString());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
