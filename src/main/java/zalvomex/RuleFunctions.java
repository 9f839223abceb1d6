/*
 * Static predicates that test one input value (a number, a date, a time, strings or flags) against
 * a rule string. Most rule strings hold clauses separated by ";;". Within a clause, fields are
 * separated by ";", and the first field names an operator: LESSTHANEQUALTO, GREATERTHANEQUALTO,
 * BETWEEN, EQUALTO or IN, with IN values separated by "/". Clauses are ORed: the first matching
 * clause returns true, and a clause with an unknown operator is skipped. The int version of
 * checkRange delegates to the small comparison helpers, while the date, time and double versions
 * compare inline and catch their own exceptions. The only shared state is the two formatter
 * fields, which are never reassigned.
 */
package zalvomex;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RuleFunctions {

	/**
	 * Splits on ";;" and then on ";", so both separators act alike and every token is looked up in
	 * the list. For example, "A;B;;C" with [C] gives true. A null list gives false, but
	 * configuredInput itself must not be null.
	 */
	public static boolean checkApplicableOn(String configuredInput, List<String> checkingValue) {
		if (checkingValue == null) {
			return false;
		}
		String[] configuredInputs = configuredInput.split(";;");
		for (int j = 0; j < configuredInputs.length; j++) {
			String[] configuredInputList = configuredInputs[j].split(";");
			for (String input : configuredInputList) {
				if (checkingValue.contains(input)) {
					return true;
				}
			}
		}
		return false;
	}
	
	
	/**
	 * Used both to parse configured date-times and to format the input for IN, so an IN entry must
	 * be spelled exactly as this formatter prints a LocalDateTime, including seconds.
	 */
	private static DateTimeFormatter formatter = DateTimeFormatter.ISO_LOCAL_DATE_TIME;
	/**
	 * Also serves both parsing and IN formatting, so IN entries must match the printed form of the
	 * input time, for example with seconds.
	 */
	private static DateTimeFormatter timeFormatter = DateTimeFormatter.ISO_LOCAL_TIME;
	
	//Configured Date is Default in the form of LocalDateTime
	public static boolean checkDate(String configuredValues, Date inputValue) {
		
	 if (inputValue == null) {
		 return false;
	 }
     boolean flag = false;
     try {  
    	 	String[] configuredInputs = configuredValues.split(";;");
			/* Input Date */
			LocalDateTime input ;
			/* Condition Date */
			LocalDateTime condition;
			
			for (int j = 0; j < configuredInputs.length; j++) {
				String[] configuredInput = configuredInputs[j].split(";");
				// The Date is read in the JVM default zone, so the same instant can match
				// different clauses on machines with different zone settings.
				input = inputValue.toInstant().atZone(ZoneId.systemDefault()).toLocalDateTime();
				if (configuredInput[0].equals("LESSTHANEQUALTO")) {
					// A clause without a second field, or with text the formatter can't parse,
					// throws; the catch below then ends the evaluation and returns false.
					condition = LocalDateTime.parse(configuredInput[1], formatter);
					if (input.isBefore(condition) || input.equals(condition)) {
						flag = true;
						break;
					}
				}

				else if (configuredInput[0].equals("GREATERTHANEQUALTO")) {
					condition = LocalDateTime.parse(configuredInput[1], formatter);
					if (input.isAfter(condition) || input.equals(condition)) {
						flag = true;
						break;
					}
				}

				else if (configuredInput[0].equals("BETWEEN")) {
					// Fields after BETWEEN are read as lower/upper pairs, both ends inclusive. An
					// odd field count throws on the missing upper limit, which ends the evaluation
					// with false.
					for (int i = 1; i < configuredInput.length; i += 2) {
						LocalDateTime lowerLimit = LocalDateTime.parse(configuredInput[i], formatter);
						LocalDateTime upperLimit = LocalDateTime.parse(configuredInput[i + 1], formatter);
						if ((input.isAfter(lowerLimit) || input.equals(lowerLimit))
								&& (input.isBefore(upperLimit) || input.equals(upperLimit))) {
							flag = true;
							break;
						}
					}
					// The inner break only leaves the pair loop, so this second break is needed to
					// stop scanning the remaining clauses.
					if (flag) {
						break;
					}
				}

				else if (configuredInput[0].equals("EQUALTO")) {
					condition = LocalDateTime.parse(configuredInput[1], formatter);
					if (input.equals(condition)) {
						flag = true;
						break;
					}
				}

				else if (configuredInput[0].equals("IN")) {
					String inputDate = input.format(formatter);
					if (Arrays.asList(configuredInput[1].split("/")).contains(inputDate)) {
						flag = true;
						break;
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}
	
	/**
	 * Nothing here catches exceptions, so a non-numeric bound or a missing field reaches the
	 * caller as a runtime exception. Example: "BETWEEN;10;20;;IN;5/7/9" with 7 fails 10..20, then
	 * IN finds 7 and returns true.
	 */
	public static boolean checkRange(String configuredInput, int checkingValue) {		
		boolean flag = false;
		
		String[] configuredInputs = configuredInput.split(";;"); // IN;1000;1235/GREATERTHANEQUALTO;1000;1236;;BETWEEN;1000;1234/GREATERTHANEQUALTO;1000;1236/EQUALTO;1000;1234
		for (int j = 0; j < configuredInputs.length; j++) {			
			String[] configuredInputList = configuredInputs[j].split(";");
			if (configuredInputList[0].equals("LESSTHANEQUALTO")) {
				if (LESSTHANEQUALTO(Integer.parseInt(configuredInputList[1]), checkingValue)) {
					flag = true;
					break;
				}
			} else if (configuredInputList[0].equals("GREATERTHANEQUALTO")) {
				if (GREATERTHANEQUALTO(Integer.parseInt(configuredInputList[1]), checkingValue)) {
					flag = true;
					break;
				}
			} else if (configuredInputList[0].equals("BETWEEN")) {
				for (int i = 1; i < configuredInputList.length; i += 2) {				
					if(BETWEEN(Integer.parseInt(configuredInputList[i]),Integer.parseInt(configuredInputList[i+1]),checkingValue)){
						flag=true;
						break;
					}									
				}
				if (flag) {
					break;
				}
			} else if (configuredInputList[0].equals("EQUALTO")) {
				if (EQUAL(Integer.parseInt(configuredInputList[1]), checkingValue)) {
					flag = true;
					break;
				}
			} else if (configuredInputList[0].equals("IN")) {
				if (IN(configuredInputList[1], checkingValue)) {
					flag = true;
					break;
				}
			}
		}
		return flag;
	}	
	
	/**
	 * The configured limit comes first and the tested value second; this gives true when the value
	 * is at or below the limit.
	 */
	public static boolean LESSTHANEQUALTO(int configuredInput, int checkingValue) {
		if (checkingValue <= configuredInput) {
			return true;
		}
		return false;
	}

	public static boolean GREATERTHANEQUALTO(int configuredInput, int checkingValue) {
		if (checkingValue >= configuredInput) {
			return true;
		}
		return false;
	}
	
	/**
	 * Inclusive on both ends, so a lower limit above the upper limit can never match.
	 */
	public static boolean BETWEEN(int lowerLimit,int upperLimit, int checkingValue) {
		if(GREATERTHANEQUALTO(lowerLimit, checkingValue) && LESSTHANEQUALTO(upperLimit, checkingValue)){
			return true;
		}
		return false;
	}
	
	public static boolean EQUAL(int configuredInput, int checkingValue) {
		if (checkingValue == configuredInput) {
			return true;
		}
		return false;
	}

	/**
	 * Each "/" entry is parsed as an int on its own, and the first equal one returns true.
	 */
	public static boolean IN(String configuredInput, int checkingValue) {
		String[] configuredInputList = configuredInput.split("/");
		for (String tempConfiguredInput : configuredInputList) {
			if (EQUAL(Integer.parseInt(tempConfiguredInput), checkingValue)) {
				return true;
			}
		}
		return false;
	}
	
	//currency(float/double)
	public static boolean checkRange(String configuredInput, double checkingValue) {
		try {
			boolean flag = false;
			/*
			 * IN;1000;1232.54/GREATERTHANEQUALTO;1000;1256.16;;
			 * BETWEEN;10000;22345/GREATERTHANEQUALTO;10000;22346.12/EQUALTO;10000;22347.13
			 */
			String[] configuredInputs = configuredInput.split(";;");
			for (int j = 0; j < configuredInputs.length; j++) {
				String[] configuredInputList = configuredInputs[j].split(";");
				if (configuredInputList[0].equals("LESSTHANEQUALTO")) {
					if (Double.parseDouble(configuredInputList[1]) >= checkingValue) {
						flag = true;
						break;
					}
				} else if (configuredInputList[0].equals("GREATERTHANEQUALTO")) {
					if (Double.parseDouble(configuredInputList[1]) <= checkingValue) {
						flag = true;
						break;
					}
				} else if (configuredInputList[0].equals("BETWEEN")) {
					for (int i = 1; i < configuredInputList.length; i += 2) {
						if (Double.parseDouble(configuredInputList[i]) <= checkingValue
								&& Double.parseDouble(configuredInputList[i + 1]) >= checkingValue) {
							flag = true;
							break;
						}
					}
					if (flag) {
						break;
					}
				} else if (configuredInputList[0].equals("EQUALTO")) {
					if (Double.parseDouble(configuredInputList[1]) == checkingValue) {
						flag = true;
						break;
					}
				} else if (configuredInputList[0].equals("IN")) {
					String[] multiConditionValue = configuredInputList[1].split("/");
					for (String input : Arrays.asList(multiConditionValue)) {
						if (Double.parseDouble(input) == checkingValue) {
							flag = true;
							break;
						}
					}
					if (flag) {
						break;
					}
				}
			}
			return flag;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Operator i is paired by position with pattern i. If there are fewer patterns than operators,
	 * the index error is caught, and whatever flag was already set is returned. Operator names
	 * ignore case, but pattern matching is case-sensitive. There is no early exit: every pairing
	 * is tried against every value, and one match leaves flag true. Example: STARTSWITH with "Y"
	 * over [YOW3M, QLX7] gives true.
	 */
	public static boolean checkFareBasisValue(String fareBasisConstants,String checkfareBasisValues, List<String> fareBasisValues) {
		boolean flag = false;
		if (fareBasisValues == null) {
			return flag;
		}
		try {
			String[] fareBasisConstantsArr = fareBasisConstants.split(";");
			String[] checkfareBasisArr = checkfareBasisValues.split(";");
			for (int i = 0; i < fareBasisConstantsArr.length; i++) {
				String fareBasis = fareBasisConstantsArr[i];
				String checkfareBasisValue = checkfareBasisArr[i];
				for (String fareBasisValue : fareBasisValues) {
					// STARTSWITH and BEGINS WITH test the same thing, as do EQUALTO and EQUALS.
					// The continue statements below only skip the remaining operator checks for
					// the current value.
					if (fareBasis.equalsIgnoreCase("STARTSWITH")) {
						if (fareBasisValue.startsWith(checkfareBasisValue)) {
							flag = true;
						}
					}

					if (fareBasis.equalsIgnoreCase("BEGINS WITH")) {
						if (fareBasisValue.startsWith(checkfareBasisValue)) {
							flag = true;
							continue;
						}
					}
			
					if (fareBasis.equalsIgnoreCase("ENDSWITH")) {
						if (fareBasisValue.endsWith(checkfareBasisValue)) {
							flag = true;
							continue;
						}
					}
					
					if (fareBasis.equalsIgnoreCase("CONTAINS")) {
						if (fareBasisValue.contains(checkfareBasisValue)) {
							flag = true;
							continue;
						}
					}
					
					if (fareBasis.equalsIgnoreCase("EQUALTO")) {
						if (fareBasisValue.equals(checkfareBasisValue)) {
							flag = true;
							continue;
						}
					}

					if (fareBasis.equalsIgnoreCase("EQUALS")) {
						if (fareBasisValue.equals(checkfareBasisValue)) {
							flag = true;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return flag;
	}
	
	
	//trigger and payout condition
	public static boolean checkTriggerPayout(boolean isTransactional,String inputValue,String conditionValue, String isTrigger,String isPayout) {
		
		// Boolean.parseBoolean gives true only for "true" in any case, so any other flag text
		// disables its position.
		List<String> payout = Arrays.asList(isPayout.split(";"));
		List<Boolean> payoutBoolean=new ArrayList<Boolean>();
		for (String payoutFlag : payout) {
			payoutBoolean.add(Boolean.parseBoolean(payoutFlag));
		}
		// Condition i is enabled by payout flag i. With more conditions than flags, get(i) throws.
		// Example: conditions "A;B", flags "false;true" and input "b" match at position 1.
		List<String> condition=Arrays.asList(conditionValue.split(";"));
		for (int i = 0; i <condition.size(); i++) {
			if (payoutBoolean.get(i) && condition.get(i).equalsIgnoreCase(inputValue)) {
				return true;
			}
		}
		return false;
	}
	/**
	 * Returns true only when checkInput is true and at least one payout flag reads "true".
	 */
	public static boolean checkTriggerPayout(boolean isTransactional,boolean checkInput, String isTrigger,String isPayout) {

		List<String> payout = Arrays.asList(isPayout.split(";"));
		List<Boolean> payoutBoolean=new ArrayList<Boolean>();
		for (String payoutFlag : payout) {
			payoutBoolean.add(Boolean.parseBoolean(payoutFlag));
		}
		for (int i = 0; i <payoutBoolean.size(); i++) {
			if (payoutBoolean.get(i) && checkInput) {
				return true;
			}
		}
		return false;
	}
	
	//Configured Time is Default in the form of LocalTime
	public static boolean checkTimeRange(String configuredValue, Date inputValue) {
		
		 if (inputValue == null) {
			 return false;
		 }
	     boolean flag = false;
	     try {
	    	 	String[] configuredValues = configuredValue.split(";;");
				/* Input Time */
				LocalTime input ;
				/* Condition Time */
				LocalTime condition;
				
				for (int j = 0; j < configuredValues.length; j++) {
					String[] configuredInput = configuredValues[j].split(";");
					input = inputValue.toInstant().atZone(ZoneId.systemDefault()).toLocalTime();
					if (configuredInput[0].equals("LESSTHANEQUALTO")) {
						condition = LocalTime.parse(configuredInput[1],timeFormatter);
						if (input.isBefore(condition) || input.equals(condition)) {
							flag = true;
							break;
						}
					}

					else if (configuredInput[0].equals("GREATERTHANEQUALTO")) {
						condition = LocalTime.parse(configuredInput[1],timeFormatter);
						if (input.isAfter(condition) || input.equals(condition)) {
							flag = true;
							break;
						}
					}

					else if (configuredInput[0].equals("BETWEEN")) {
						for (int i = 1; i < configuredInput.length; i += 2) {
							LocalTime lowerLimit = LocalTime.parse(configuredInput[i], timeFormatter);
							LocalTime upperLimit = LocalTime.parse(configuredInput[i + 1], timeFormatter);
							if ((input.isAfter(lowerLimit) || input.equals(lowerLimit))
									&& (input.isBefore(upperLimit) || input.equals(upperLimit))) {
								flag = true;
								break;
							}
						}
						if (flag) {
							break;
						}
					}

					else if (configuredInput[0].equals("EQUALTO")) {
						condition = LocalTime.parse(configuredInput[1],timeFormatter);
						if (input.equals(condition)) {
							flag = true;
							break;
						}
					}

					else if (configuredInput[0].equals("IN")) {
						String inputTime = input.format(timeFormatter);
						if (Arrays.asList(configuredInput[1].split("/")).contains(inputTime)) {
							flag = true;
							break;
						}
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return flag;
		}

	public static boolean checkDayOfWeek(String day, Date d) {
		try {
			// "EEEE" prints the full day name in the default locale. Both sides are upper-cased,
			// so "monday;Friday" matches case-insensitively, but only in that locale's language.
			DateFormat formatter = new SimpleDateFormat("EEEE");
			List<String> dayList = Arrays.asList(day.toUpperCase().split(";"));
			if (dayList.contains(formatter.format(d).toUpperCase())) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public static boolean checkDayOfWeekInMonth(String day, Date d) {
		try {
			// DAY_OF_WEEK_IN_MONTH counts which occurrence of the weekday this is: days 1-7 give
			// 1, and the 15th gives (15-1)/7+1 = 3, so the configured list needs "3".
			Calendar tempCal = Calendar.getInstance();
			tempCal.setTime(d);			
			List<String> dayList = Arrays.asList(day.split(";"));
			if (dayList.contains(String.valueOf(tempCal.get(Calendar.DAY_OF_WEEK_IN_MONTH)))) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public static boolean checkDayInMonth(String day, Date d) {
		try {
			// "d" prints the day of the month without padding, so "5" matches the fifth but "05"
			// never matches.
			DateFormat formatter = new SimpleDateFormat("d");
			List<String> dayList = Arrays.asList(day.split(";"));
			if (dayList.contains(formatter.format(d))) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public static boolean checkMonth(String month, Date d) {
		try {
			// "M" prints the month as 1-12 without padding, so the third month must be configured
			// as "3".
			DateFormat formatter = new SimpleDateFormat("M");
			List<String> monthList = Arrays.asList(month.split(";"));
			if (monthList.contains(formatter.format(d))) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public static boolean checkHours(int hour, Date d) {
		try {
			// "HH" gives 00-23, and parsing drops the leading zero, so hour 9 matches "09". Only
			// NumberFormatException is caught here.
			DateFormat formatter = new SimpleDateFormat("HH");
			if (hour == Integer.parseInt(formatter.format(d))) {
				return true;
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public static boolean checkMinutes(int minute, Date d) {
		try {
			// Same approach as checkHours for minutes 0-59; the padded "mm" text is parsed back to
			// an int before comparing.
			DateFormat formatter = new SimpleDateFormat("mm");
			if (minute ==Integer.parseInt(formatter.format(d))) {
				return true;
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * The sample date is built in the default zone, so the date and time checks read back the same
	 * local values. The six printed results are true, false, true, true, true and true.
	 */
	public static void main(String[] args) {
		Date date = Date.from(LocalDateTime.of(2026, 3, 15, 10, 30).atZone(ZoneId.systemDefault()).toInstant());
		System.out.println("checkRange(\"BETWEEN;10;20;;IN;5/7/9\", 7) = " + checkRange("BETWEEN;10;20;;IN;5/7/9", 7));
		System.out.println("checkRange(\"LESSTHANEQUALTO;100\", 150) = " + checkRange("LESSTHANEQUALTO;100", 150));
		System.out.println("checkRange(\"BETWEEN;1000;1250.50\", 1232.54) = " + checkRange("BETWEEN;1000;1250.50", 1232.54));
		System.out.println("checkDate(\"GREATERTHANEQUALTO;2026-03-01T00:00:00\", 2026-03-15T10:30) = "
				+ checkDate("GREATERTHANEQUALTO;2026-03-01T00:00:00", date));
		System.out.println("checkTimeRange(\"BETWEEN;09:00;12:00\", 10:30) = " + checkTimeRange("BETWEEN;09:00;12:00", date));
		System.out.println("checkFareBasisValue(\"STARTSWITH\", \"Y\", [YOW3M, QLX7]) = "
				+ checkFareBasisValue("STARTSWITH", "Y", Arrays.asList("YOW3M", "QLX7")));
	}

}
