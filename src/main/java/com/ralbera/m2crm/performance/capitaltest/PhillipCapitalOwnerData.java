/*
 * Builds a fixed, in-memory list of owner records when constructed and hands it out through one
 * getter. Each instance fills its own list with the same 83 entries. Each entry pairs a string
 * user id with an owner uid and an external reference, stored as OwnerData. Callers reach the list
 * only through the returned reference, so every holder of that reference sees and shares any
 * change made through it.
 */
package com.ralbera.m2crm.performance.capitaltest;

import java.util.ArrayList;
import java.util.List;

public class PhillipCapitalOwnerData {

	/**
	 * The field initializer below runs before this body even though it is written after it, so the
	 * list already exists when the first add runs. Entries are appended in written order, so index
	 * 0 holds user id "118410" with owner uid 5826221 and external reference 146.
	 */
	public PhillipCapitalOwnerData(){
		// Entries are in ascending string order of user id. Digits sort before letters, so
		// "163042" precedes "IS107015" and "IS162199" precedes "ISS100647". A new entry has to be
		// placed by that rule to keep the order.
		ownerData.add(new OwnerData("118410", 5826221, 146));
		ownerData.add(new OwnerData("160220", 5826096, 145));
		ownerData.add(new OwnerData("162338", 52485564, 7258));
		ownerData.add(new OwnerData("163042", 95820115, 11293));
		ownerData.add(new OwnerData("IS107015", 42161222, 1014));
		ownerData.add(new OwnerData("IS112044", 42295241, 1019));
		ownerData.add(new OwnerData("IS115836", 20695989, 234));
		ownerData.add(new OwnerData("IS117054", 42367416, 1022));
		ownerData.add(new OwnerData("IS154886", 42367422, 1023));
		ownerData.add(new OwnerData("IS160988", 42090148, 1011));
		ownerData.add(new OwnerData("IS161911", 44959471, 1145));
		ownerData.add(new OwnerData("IS162199", 43087046, 1045));
		// Owner uids here and below are written as int literals; each one fits in an int and is
		// widened to long when passed.
		ownerData.add(new OwnerData("ISS100647", 202839338, 32514));
		ownerData.add(new OwnerData("ISS1029973", 659132488, 39934));
		ownerData.add(new OwnerData("ISS1030314", 669180715, 39995));
		ownerData.add(new OwnerData("ISS1034020", 688536393, 40573));
		ownerData.add(new OwnerData("ISS1036405", 742552095, 41977));
		ownerData.add(new OwnerData("ISS1038403", 725106529, 41899));
		ownerData.add(new OwnerData("ISS1043923", 778709916, 42189));
		ownerData.add(new OwnerData("ISS105662", 114069446, 11979));
		ownerData.add(new OwnerData("ISS1060104", 864253509, 56352));
		ownerData.add(new OwnerData("ISS106059", 235198021, 33507));
		ownerData.add(new OwnerData("ISS112402", 284734086, 34403));
		ownerData.add(new OwnerData("ISS114456", 302369961, 35123));
		ownerData.add(new OwnerData("ISS115833", 319160414, 36310));
		ownerData.add(new OwnerData("ISS119241", 338603559, 36769));
		ownerData.add(new OwnerData("ISS121688", 358842170, 37144));
		ownerData.add(new OwnerData("ISS121905", 358842177, 37145));
		ownerData.add(new OwnerData("ISS123104", 381519053, 37503));
		ownerData.add(new OwnerData("ISS127589", 397096863, 37671));
		ownerData.add(new OwnerData("ISS132252", 425627295, 37979));
		ownerData.add(new OwnerData("ISS133470", 437192382, 38082));
		ownerData.add(new OwnerData("ISS156278", 548190304, 39129));
		ownerData.add(new OwnerData("ISS158945", 576372878, 39375));
		ownerData.add(new OwnerData("ISS159722", 594733172, 39478));
		ownerData.add(new OwnerData("ISS159723", 589837591, 39459));
		ownerData.add(new OwnerData("ISS160188", 613469192, 39576));
		ownerData.add(new OwnerData("ISS160933", 611906433, 39564));
		ownerData.add(new OwnerData("ISS162348", 643539115, 39723));
		ownerData.add(new OwnerData("ISS162411", 646016930, 39733));
		ownerData.add(new OwnerData("ISS162519", 649380657, 39832));
		ownerData.add(new OwnerData("ISS162597", 659177082, 39935));
		ownerData.add(new OwnerData("ISS162599", 651921953, 39863));
		ownerData.add(new OwnerData("ISS73791", 145689872, 16191));
		ownerData.add(new OwnerData("ISS74710", 145787473, 18834));
		ownerData.add(new OwnerData("ISS74964", 146493870, 28068));
		ownerData.add(new OwnerData("ISS76103", 145911025, 22928));
		ownerData.add(new OwnerData("ISS78217", 145920601, 23996));
		ownerData.add(new OwnerData("ISS78352", 146160660, 25943));
		ownerData.add(new OwnerData("ISS78471", 145853014, 21758));
		ownerData.add(new OwnerData("ISS78737", 146159014, 25865));
		ownerData.add(new OwnerData("ISS78772", 145858772, 21964));
		ownerData.add(new OwnerData("ISS78982", 146170664, 26625));
		ownerData.add(new OwnerData("ISS79203", 145860156, 22161));
		ownerData.add(new OwnerData("ISS79692", 145703506, 16353));
		ownerData.add(new OwnerData("ISS80232", 146089358, 25057));
		ownerData.add(new OwnerData("ISS80326", 145844809, 20843));
		ownerData.add(new OwnerData("ISS80781", 145784129, 18642));
		ownerData.add(new OwnerData("ISS80856", 145707528, 16399));
		ownerData.add(new OwnerData("ISS80972", 145861626, 22371));
		ownerData.add(new OwnerData("ISS81063", 145779107, 18096));
		ownerData.add(new OwnerData("ISS81261", 145841609, 20743));
		ownerData.add(new OwnerData("ISS81510", 145841616, 20744));
		ownerData.add(new OwnerData("ISS81844", 145768512, 17211));
		ownerData.add(new OwnerData("ISS82931", 146065789, 24890));
		ownerData.add(new OwnerData("ISS83110", 145916980, 23593));
		ownerData.add(new OwnerData("ISS83623", 145697267, 16276));
		ownerData.add(new OwnerData("ISS83634", 145796220, 19855));
		ownerData.add(new OwnerData("ISS83870", 145837120, 20616));
		ownerData.add(new OwnerData("ISS84046", 145843815, 20801));
		ownerData.add(new OwnerData("ISS84105", 145911664, 23005));
		ownerData.add(new OwnerData("ISS84153", 145919848, 23917));
		ownerData.add(new OwnerData("ISS84382", 145782926, 18513));
		ownerData.add(new OwnerData("ISS84523", 146168896, 26391));
		ownerData.add(new OwnerData("ISS84804", 145910822, 22899));
		ownerData.add(new OwnerData("ISS84872", 145781949, 18402));
		ownerData.add(new OwnerData("ISS85065", 145790897, 19266));
		ownerData.add(new OwnerData("ISS85083", 146164032, 26139));
		ownerData.add(new OwnerData("ISS86752", 145703492, 16351));
		ownerData.add(new OwnerData("ISS86753", 145703499, 16352));
		ownerData.add(new OwnerData("ISS86773", 145787914, 18897));
		ownerData.add(new OwnerData("ISS90453", 153693927, 30201));
		ownerData.add(new OwnerData("ISS91877", 161186149, 30701));
	}
	/**
	 * Being final, the reference cannot be replaced, but the list itself stays mutable.
	 */
	private final List<OwnerData> ownerData = new ArrayList<OwnerData>();

	/**
	 * Returns the instance's own list, not a copy, so adding or removing through it changes what
	 * later calls return. Finding an entry by user id means scanning the list.
	 */
	public List<OwnerData> getOwnerData() {
		return ownerData;
	}
	
	
}
