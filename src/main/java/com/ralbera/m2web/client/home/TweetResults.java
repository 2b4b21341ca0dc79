/*
 * Serializable wrapper carrying an array of tweets, which stays null until a caller sets it.
 */
package com.ralbera.m2web.client.home;

import java.io.Serializable;

public class TweetResults implements Serializable{

	private TweetBean[] tweets;

	public TweetBean[] getTweets() {
		return tweets;
	}

	public void setTweets(TweetBean[] tweets) {
		this.tweets = tweets;
	}
}
