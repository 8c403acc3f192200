/*
 * Orders ScoreRecord items by their seconds string, parsed as a long. The flag picks shortest
 * first when true and longest first when false.
 */
package com.games.darkmatterapps.amggtr;

import com.games.darkmatterapps.amggtr.model.ScoreRecord;

import java.util.Comparator;

public class ScoreComparators {

	public static class ScoreComparator implements Comparator {

		boolean ascending;

		public ScoreComparator(boolean asc) {
			ascending = asc;
		}

		@Override
		public int compare(Object s1, Object s2) {
			// This is a raw Comparator: a non-ScoreRecord item throws ClassCastException, and
			// non-numeric seconds throw NumberFormatException.
			Long secondsOne = Long.parseLong(((ScoreRecord) s1).getSeconds());
			Long secondsTwo = Long.parseLong(((ScoreRecord) s2).getSeconds());
			if (ascending)
				return secondsOne.compareTo(secondsTwo);
			else
				return secondsTwo.compareTo(secondsOne);
		}

	}

}
