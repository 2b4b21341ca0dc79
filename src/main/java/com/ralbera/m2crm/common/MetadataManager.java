/*
 * Holds metadata as string name/value pairs, loaded from and written back to a JSON array of
 * KeyValueBean objects with Gson. init replaces the whole map, put and get work on it directly,
 * and toString serializes the current pairs.
 */
package com.ralbera.m2crm.common;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ralbera.controller.common.KeyValueBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MetadataManager {

	private final Gson gson = new Gson();
	private final Map<String,String> resultKeyValues = new HashMap<String,String>();
				
	/**
	 * getName gives the key string used in the map; getByName returns null for an unknown name.
	 */
	public enum MetadataKey {
		CallbackPerson("callbackPerson"),
		CallbackDate("callbackDate"),
		CallbackTime("callbackTime"),
		CallbackNotes("callbackNotes"),
		CallbackRequired("callbackRequired"),
		IsAuthRejected("isAuthRejected"),
		IsTDEmailSent("isTDEmailSent");

		private final String name;

		MetadataKey(String value){
			this.name = value;
		}


		public String getName() {
			return name;
		}
		
		public static MetadataKey getByName(String name){
			for(MetadataKey key : MetadataKey.values()){	
				if (key.getName().equals(name)) {
					return key;
				}
			}
			return null;
		}	
	}
	
	public MetadataManager(){}
	
	public MetadataManager(String metadata){
		init(metadata);
	}
	
	/**
	 * Clearing happens before parsing, so a malformed string leaves the map empty and throws
	 * JsonSyntaxException; the one-argument constructor throws it too. When Gson yields null the
	 * map stays empty, and a repeated name keeps its last value.
	 */
	public void init(String metadata) throws JsonSyntaxException{
		resultKeyValues.clear(); // make sure it's clean
		KeyValueBean[] currentKeyValues = gson.fromJson(metadata, KeyValueBean[].class);
		if(currentKeyValues != null){
			for (KeyValueBean keyValue : currentKeyValues) {
				resultKeyValues.put(keyValue.getName(), keyValue.getValue());
			}
		}
	}

	public void put(String key, String value){
		resultKeyValues.put(key, value);
	}

	public String get(String metadataKey){
		return resultKeyValues.get(metadataKey);
	}
	
	@Override
	public String toString() {
		List<KeyValueBean> allPairs = new ArrayList<KeyValueBean>();
		// Pairs come out in HashMap order, not in the order they were loaded.
		for(String key : resultKeyValues.keySet()){
			allPairs.add(new KeyValueBean(key, resultKeyValues.get(key)));
		}
		return gson.toJson(allPairs);
	}
	
}
