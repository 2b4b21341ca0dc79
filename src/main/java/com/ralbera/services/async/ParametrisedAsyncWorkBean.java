/*
 * Splits a list into packets of splitSize items, handed out by index with the previous packet
 * released.
 */
package com.ralbera.services.async;

import java.util.ArrayList;
import java.util.List;

public class ParametrisedAsyncWorkBean<T> extends AsyncWorkBean {
	private final List<List<T>> packets = new ArrayList<List<T>>(50);

	public int init(List<T> data, int splitSize) {
		// Short lists are stored as is, uncopied.
		if (data.size() <= splitSize) {
			packets.add(data);
		} else {
			// Ceiling division: 23 items, size 10 gives 3 packets of 10, 10, 3.
			int subListCount = data.size() / splitSize;
			if ((data.size() % splitSize) > 0) {
				++subListCount;
			}
			int start = 0;
			for (int i = 0; i < subListCount; i++) {
				int actualSize = Math.min(splitSize, data.size() - start);
				List<T> subList = new ArrayList<T>(actualSize);
				packets.add(subList);
				for (int j = 0; j < actualSize; j++) {
					subList.add(data.get(start + j));
				}
				start += splitSize;
			}
		}
		return packets.size();
	}

	public List<T> getPacket(int number) {
		// release the previously fetched packet
		if (number > 0 && packets.get(number - 1) != null) {
			packets.set(number - 1, null);
		}
		return packets.get(number);
	}
}
