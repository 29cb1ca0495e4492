package com.dalmevan;

import com.lantanor.pet.model.Person;

import java.util.Comparator;

/**
 * Orders users by their sort letter, A to Z, with "#" last.
 */
public class UserPinyinComparator implements Comparator<Person> {

	@Override
	public int compare(Person o1, Person o2) {
		String l1 = o1.getSortLetters();
		String l2 = o2.getSortLetters();
		if (l1.equals(l2)) {
			return 0;
		} else if (l1.equals("#")) {
			return 1;
		} else if (l2.equals("#")) {
			return -1;
		}
		return l1.compareTo(l2);
	}
}
