/*
 * Exercises the static checks of RuleFunctions against one fixed local moment, SUNDAY, built
 * through the JVM's default zone so that calendar and clock fields read 15 March, 10:30. Rule
 * strings use ';' between arguments, ';;' between clauses and '/' between IN values, and the
 * assertions expect a rule to pass when any one clause matches. Most tests only read the shared
 * fixture; the day-of-week test alone changes global state, the default format locale, and
 * restores it in a finally block.
 */
package zalvomex;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.Test;

public class RuleFunctionsTest {

	/* Sunday 2026-03-15, the third Sunday of March */
	private static final Date SUNDAY = at(2026, 3, 15, 10, 30);

	/**
	 * Month is 1-based as LocalDateTime takes it, so at(2026, 3, 15, ...) is 15 March; seconds
	 * stay zero.
	 */
	private static Date at(int year, int month, int day, int hour, int minute) {
		return Date.from(LocalDateTime.of(year, month, day, hour, minute).atZone(ZoneId.systemDefault()).toInstant());
	}

	@Test
	public void applicableOn() {
		// The empty entry from ';;' is tolerated, and one shared code, CC, is enough for a match.
		assertTrue(RuleFunctions.checkApplicableOn("AA;;BB;CC", Arrays.asList("XX", "CC")));
		assertFalse(RuleFunctions.checkApplicableOn("AA;;BB;CC", Arrays.asList("XX")));
	}

	@Test
	public void date() {
		// Date bounds are inclusive and compared to the second: the fixture itself passes, one
		// second earlier fails.
		assertTrue(RuleFunctions.checkDate("LESSTHANEQUALTO;2026-03-15T10:30:00", SUNDAY));
		assertFalse(RuleFunctions.checkDate("LESSTHANEQUALTO;2026-03-15T10:29:59", SUNDAY));
		assertTrue(RuleFunctions.checkDate("GREATERTHANEQUALTO;2026-03-15T10:30:00", SUNDAY));
		assertFalse(RuleFunctions.checkDate("GREATERTHANEQUALTO;2026-03-15T10:30:01", SUNDAY));
		// BETWEEN may list several start/end pairs; the second pair ends exactly at the fixture
		// and counts, while the lone January pair on the next line misses.
		assertTrue(RuleFunctions.checkDate("BETWEEN;2026-01-01T00:00:00;2026-01-31T00:00:00;2026-03-01T00:00:00;2026-03-15T10:30:00", SUNDAY));
		assertFalse(RuleFunctions.checkDate("BETWEEN;2026-01-01T00:00:00;2026-01-31T00:00:00", SUNDAY));
		assertTrue(RuleFunctions.checkDate("EQUALTO;2026-03-15T10:30:00", SUNDAY));
		assertTrue(RuleFunctions.checkDate("IN;2026-03-14T10:30:00/2026-03-15T10:30:00", SUNDAY));
		// Both clauses name the 14th, so neither alternative matches and the rule fails.
		assertFalse(RuleFunctions.checkDate("EQUALTO;2026-03-14T10:30:00;;IN;2026-03-14T10:30:00", SUNDAY));
	}

	@Test
	public void intRange() {
		assertTrue(RuleFunctions.checkRange("LESSTHANEQUALTO;100", 100));
		assertFalse(RuleFunctions.checkRange("LESSTHANEQUALTO;100", 101));
		assertTrue(RuleFunctions.checkRange("GREATERTHANEQUALTO;100", 100));
		assertFalse(RuleFunctions.checkRange("GREATERTHANEQUALTO;100", 99));
		assertTrue(RuleFunctions.checkRange("EQUALTO;42", 42));
		// 7 lies outside 10..20 but is in the IN list, so the second clause carries the rule; 8
		// matches neither clause.
		assertTrue(RuleFunctions.checkRange("BETWEEN;10;20;;IN;5/7/9", 7));
		assertFalse(RuleFunctions.checkRange("BETWEEN;10;20;;IN;5/7/9", 8));
		// The single-bound helpers take the bound first and the value second: 6 <= 5 is false.
		assertTrue(RuleFunctions.LESSTHANEQUALTO(5, 5));
		assertFalse(RuleFunctions.LESSTHANEQUALTO(5, 6));
		assertTrue(RuleFunctions.GREATERTHANEQUALTO(5, 5));
		assertFalse(RuleFunctions.GREATERTHANEQUALTO(5, 4));
		// BETWEEN takes low, high, then value, inclusive at both ends; reversed bounds are not
		// swapped, so 15 fails against 20..10.
		assertTrue(RuleFunctions.BETWEEN(10, 20, 20));
		assertFalse(RuleFunctions.BETWEEN(20, 10, 15));
		assertTrue(RuleFunctions.EQUAL(3, 3));
		assertFalse(RuleFunctions.EQUAL(3, 4));
		assertTrue(RuleFunctions.IN("5/7/9", 9));
		assertFalse(RuleFunctions.IN("5/7/9", 8));
	}

	@Test
	public void amountRange() {
		assertTrue(RuleFunctions.checkRange("LESSTHANEQUALTO;10.5", 10.5));
		assertFalse(RuleFunctions.checkRange("LESSTHANEQUALTO;10.5", 10.51));
		assertTrue(RuleFunctions.checkRange("GREATERTHANEQUALTO;10.5", 10.5));
		assertFalse(RuleFunctions.checkRange("GREATERTHANEQUALTO;10.5", 10.49));
		assertTrue(RuleFunctions.checkRange("BETWEEN;1000;1250.50", 1232.54));
		assertTrue(RuleFunctions.checkRange("IN;1.25/2.5", 2.5));
		// In double arithmetic 0.1 + 0.2 is 0.30000000000000004, so EQUALTO;0.3 misses: amounts
		// are compared with no tolerance.
		assertFalse(RuleFunctions.checkRange("EQUALTO;0.3;;IN;1.25/2.5", 0.1 + 0.2));
	}

	@Test
	public void fareBasis() {
		List<String> values = Arrays.asList("QLX7", "YOW3M");
		// A fare basis check passes when any listed value satisfies it; STARTSWITH and BEGINS WITH
		// are expected to behave alike.
		assertTrue(RuleFunctions.checkFareBasisValue("STARTSWITH", "YO", values));
		assertTrue(RuleFunctions.checkFareBasisValue("BEGINS WITH", "YO", values));
		assertTrue(RuleFunctions.checkFareBasisValue("ENDSWITH", "3M", values));
		assertTrue(RuleFunctions.checkFareBasisValue("CONTAINS", "W3", values));
		assertTrue(RuleFunctions.checkFareBasisValue("EQUALTO", "YOW3M", values));
		assertTrue(RuleFunctions.checkFareBasisValue("EQUALS", "QLX7", values));
		// Operators and values pair by position, so 3M is tried with STARTSWITH and YOW with
		// EQUALS, and neither fits either code.
		assertFalse(RuleFunctions.checkFareBasisValue("STARTSWITH;EQUALS", "3M;YOW", values));
	}

	@Test
	public void triggerPayout() {
		// Flags line up with codes by position: B is the second code and its flag is true, while
		// A's flag is false.
		assertTrue(RuleFunctions.checkTriggerPayout(false, "B", "A;B", "", "false;true"));
		assertFalse(RuleFunctions.checkTriggerPayout(false, "A", "A;B", "", "false;true"));
		// Changing only the last flag from true to false flips the result, so the flag string
		// decides the outcome here.
		assertTrue(RuleFunctions.checkTriggerPayout(false, true, "", "false;true"));
		assertFalse(RuleFunctions.checkTriggerPayout(false, true, "", "false;false"));
	}

	@Test
	public void timeRange() {
		// Times are compared to the minute as HH:mm against the fixture's 10:30.
		assertTrue(RuleFunctions.checkTimeRange("LESSTHANEQUALTO;10:30", SUNDAY));
		assertFalse(RuleFunctions.checkTimeRange("LESSTHANEQUALTO;10:29", SUNDAY));
		assertTrue(RuleFunctions.checkTimeRange("GREATERTHANEQUALTO;10:30", SUNDAY));
		assertFalse(RuleFunctions.checkTimeRange("GREATERTHANEQUALTO;10:31", SUNDAY));
		assertTrue(RuleFunctions.checkTimeRange("BETWEEN;08:00;09:00;10:00;10:30", SUNDAY));
		assertFalse(RuleFunctions.checkTimeRange("BETWEEN;08:00;09:00", SUNDAY));
		// EQUALTO and IN here are written with seconds, HH:mm:ss.
		assertTrue(RuleFunctions.checkTimeRange("EQUALTO;10:30:00", SUNDAY));
		assertTrue(RuleFunctions.checkTimeRange("IN;09:00:00/10:30:00", SUNDAY));
		assertFalse(RuleFunctions.checkTimeRange("EQUALTO;10:31;;IN;09:00:00", SUNDAY));
	}

	@Test
	public void dayOfWeek() {
		// Weekday names follow the default FORMAT locale, so English is forced and the previous
		// locale restored to keep other tests unaffected.
		Locale saved = Locale.getDefault(Locale.Category.FORMAT);
		Locale.setDefault(Locale.Category.FORMAT, Locale.ENGLISH);
		try {
			// Matching ignores case: lower-case sunday still matches.
			assertTrue(RuleFunctions.checkDayOfWeek("Saturday;sunday", SUNDAY));
			assertFalse(RuleFunctions.checkDayOfWeek("Monday", SUNDAY));
		} finally {
			Locale.setDefault(Locale.Category.FORMAT, saved);
		}
	}

	@Test
	public void dayOfWeekInMonth() {
		// The 15th is the third Sunday of March, so occurrence 3 matches and 2 does not.
		assertTrue(RuleFunctions.checkDayOfWeekInMonth("1;3", SUNDAY));
		assertFalse(RuleFunctions.checkDayOfWeekInMonth("2", SUNDAY));
	}

	@Test
	public void dayInMonth() {
		assertTrue(RuleFunctions.checkDayInMonth("1;15", SUNDAY));
		assertFalse(RuleFunctions.checkDayInMonth("14", SUNDAY));
	}

	@Test
	public void month() {
		assertTrue(RuleFunctions.checkMonth("3;4", SUNDAY));
		assertFalse(RuleFunctions.checkMonth("2", SUNDAY));
	}

	@Test
	public void hours() {
		assertTrue(RuleFunctions.checkHours(10, SUNDAY));
		assertFalse(RuleFunctions.checkHours(11, SUNDAY));
	}

	@Test
	public void minutes() {
		assertTrue(RuleFunctions.checkMinutes(30, SUNDAY));
		assertFalse(RuleFunctions.checkMinutes(31, SUNDAY));
	}

	@Test
	public void clausesInOrderUnknownOperatorSkippedBetweenPairsInclusive() {
		// An unknown operator clause is skipped and the remaining clauses are still evaluated.
		assertTrue(RuleFunctions.checkRange("UNKNOWN;5;;EQUALTO;5", 5));
		assertTrue(RuleFunctions.checkRange("BETWEEN;1;2;10;20", 10));
		assertTrue(RuleFunctions.checkRange("BETWEEN;1;2;10;20", 20));
		assertFalse(RuleFunctions.checkRange("BETWEEN;1;2;10;20", 21));
		assertTrue(RuleFunctions.checkRange("UNKNOWN;5;;BETWEEN;1;2;10;20", 20.0));
		assertFalse(RuleFunctions.checkRange("BETWEEN;1;2;10;20", 5.0));
	}

	@Test
	public void intRangeErrorsReachCallerWhileAmountAnswersFalse() {
		// The int overload lets parsing and indexing errors reach the caller: three bounds leave
		// the third unpaired, and x cannot parse. The double overload answers false for the same
		// strings.
		assertThrows(ArrayIndexOutOfBoundsException.class, () -> RuleFunctions.checkRange("BETWEEN;1;2;3", 5));
		assertThrows(NumberFormatException.class, () -> RuleFunctions.checkRange("EQUALTO;x", 5));
		assertFalse(RuleFunctions.checkRange("BETWEEN;1;2;3", 5.0));
		assertFalse(RuleFunctions.checkRange("EQUALTO;x", 5.0));
	}

	@Test
	public void dateAndTimeRuleEdges() {
		// A null moment gives false rather than an exception.
		assertFalse(RuleFunctions.checkDate("EQUALTO;2026-03-15T10:30:00", null));
		assertFalse(RuleFunctions.checkTimeRange("EQUALTO;10:30", null));
		assertFalse(RuleFunctions.checkDate("EQUALTO;15/03/2026", SUNDAY));
		assertFalse(RuleFunctions.checkTimeRange("EQUALTO;half past ten", SUNDAY));
		// IN entries need seconds; 10:30 without them gives false.
		assertFalse(RuleFunctions.checkDate("IN;2026-03-15T10:30", SUNDAY));
		assertFalse(RuleFunctions.checkTimeRange("IN;10:30", SUNDAY));
		// A window past midnight does not wrap: 23:30 is not between 22:00 and 02:00.
		assertFalse(RuleFunctions.checkTimeRange("BETWEEN;22:00;02:00", at(2026, 3, 15, 23, 30)));
	}

	@Test
	public void applicableOnNullListAndCase() {
		// A null list gives false, and codes are compared case-sensitively.
		assertFalse(RuleFunctions.checkApplicableOn("AA", null));
		assertFalse(RuleFunctions.checkApplicableOn("aa", Arrays.asList("AA")));
	}

	@Test
	public void fareBasisCaseShortValueListAndNull() {
		List<String> values = Arrays.asList("YOW3M");
		// Operator names ignore case while the compared values do not.
		assertTrue(RuleFunctions.checkFareBasisValue("startsWith", "YO", values));
		assertFalse(RuleFunctions.checkFareBasisValue("STARTSWITH", "yo", values));
		assertTrue(RuleFunctions.checkFareBasisValue("CONTAINS;ENDSWITH", "OW", values));
		assertFalse(RuleFunctions.checkFareBasisValue("STARTSWITH", "YO", null));
	}

	@Test
	public void triggerPayoutFlags() {
		assertTrue(RuleFunctions.checkTriggerPayout(false, "a", "A", "", "TRUE"));
		assertFalse(RuleFunctions.checkTriggerPayout(false, "A", "A", "", "yes"));
		// The third code has no flag at position three, so the lookup throws
		// IndexOutOfBoundsException.
		assertThrows(IndexOutOfBoundsException.class, () -> RuleFunctions.checkTriggerPayout(false, "C", "A;B;C", "", "false"));
		assertFalse(RuleFunctions.checkTriggerPayout(false, false, "", "true"));
		// An empty flag list gives false.
		assertFalse(RuleFunctions.checkTriggerPayout(false, true, "", ""));
	}

	@Test
	public void calendarPartsNotZeroPadded() {
		Date fifth = at(2026, 3, 5, 10, 30);
		// Day and month entries must be written without leading zeros: 5 matches the 5th, but 05
		// does not, nor does 03 match March.
		assertTrue(RuleFunctions.checkDayInMonth("5", fifth));
		assertFalse(RuleFunctions.checkDayInMonth("05", fifth));
		assertFalse(RuleFunctions.checkMonth("03", SUNDAY));
	}
}
