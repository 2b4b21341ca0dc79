/*
 * Serializable data holder for one tweet: owner name and screen name, text, linked URLs, id,
 * timestamp, and retweet details. It only stores values and formats or checks none of them.
 */
package com.ralbera.m2web.client.home;

import java.io.Serializable;

public class TweetBean implements Serializable{

	private String ownerName;
	private String ownerScreenName;
	private String text;
	private String retweetedText;
	private String[] urls;
	private String tweetID;
	/**
	 * Held as a plain String, so no date parsing or time zone handling happens here.
	 */
	private String timestamp;
	private String retweetOwnerScreenName;
	/**
	 * Defaults to false. Nothing here links this flag to retweetedText or retweetOwnerScreenName,
	 * so a reader cannot infer one from the other being null.
	 */
	private boolean retweet;
	
	
	public String getOwnerName() {
		return ownerName;
	}
	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}
	public String getOwnerScreenName() {
		return ownerScreenName;
	}
	public void setOwnerScreenName(String ownerScreenName) {
		this.ownerScreenName = ownerScreenName;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public String[] getUrls() {
		return urls;
	}
	public void setUrls(String[] urls) {
		this.urls = urls;
	}
	public String getTweetID() {
		return tweetID;
	}
	public void setTweetID(String tweetID) {
		this.tweetID = tweetID;
	}
	public boolean isRetweet() {
		return retweet;
	}
	public void setRetweet(boolean retweet) {
		this.retweet = retweet;
	}
	public String getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
	public String getRetweetedText() {
		return retweetedText;
	}
	public void setRetweetedText(String retweetedText) {
		this.retweetedText = retweetedText;
	}
	public String getRetweetOwnerScreenName() {
		return retweetOwnerScreenName;
	}
	public void setRetweetOwnerScreenName(String retweetOwnerScreenName) {
		this.retweetOwnerScreenName = retweetOwnerScreenName;
	}
}
