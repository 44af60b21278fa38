/*
 * Wraps a Calendar in the application's time zone and converts between it and text. formatStyle
 * builds strings by numbered style, the private setFromText parses the text layouts selected by
 * number, and arithmetic helpers return new instances instead of changing this one. Date order and
 * 12 or 24 hour time come from MidletApp settings, and month and weekday names come from
 * comma-separated resource strings. Parse and format failures pass through rethrow, so checked
 * exceptions leave methods that do not declare them.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public final class DateTime{

	private Calendar calendar;


	public DateTime(){
		reset();
	}

	public DateTime( long millis ){
		reset();
		calendar.setTime( new Date( millis ));
	}

	public DateTime( String date, int fmt ){
		reset();
		setFromText( date, fmt );
	}

	/**
	 * Uses the given Calendar as is, so later changes to it show through this instance.
	 */
	public DateTime( Calendar cal ){
		calendar = cal;
	}

	public final int getYear(){
		return calendar.get( Calendar.YEAR );
	}

	/**
	 * Hours 13 to 23 map to 1 to 11 (15 gives 3); hours 0 to 12 are returned unchanged.
	 */
	private int getHour12(){
		int hour = getHour();
		if( hour > 12 ){
			return hour-12;
		}
		return hour;
	}

	private String getAmPm(){
		int hour = getHour();
		return ( hour >= 0 && hour < 12 ) ? "AM" : "PM";
	}

	public final int getDayOfMonth(){
		return calendar.get( Calendar.DAY_OF_MONTH );
	}

	/** The day of the month (getDayOfMonth). */
	public final int getDay(){
		return getDayOfMonth();
	}

	// returns new instance
	public final DateTime addDays( int days ){
		// days is widened to long before multiplying, so large day counts do not overflow int; for
		// example, 2 days adds 172800000 ms.
		return new DateTime( getMillis() + ( ((long)days) * 1000l * 60l * 60l * 24l ) );
	}

	// returns new instance
	public final DateTime addSeconds( long seconds ){
		return new DateTime( getMillis() + ( ((long)seconds) * 1000l ) );
	}

	public static final long daysBetween( DateTime dt1, DateTime dt2 ){
		// The millisecond difference is divided as a long and then made positive, so partial days
		// are dropped: 36 hours apart gives 1.
		return Math.abs( (dt1.getMillis() - dt2.getMillis()) / ((long)1000l * 60l * 60l * 24l) );
	}

	/**
	 * A null string yields the current time, and any parse failure also falls back to the current
	 * time instead of throwing.
	 */
	public static final DateTime parse( String date, int dateFormat ){
		try {
			return date!=null ? new DateTime( date, dateFormat ) : new DateTime();
		} catch( Exception ex ) {
			// ignore
		}
		return new DateTime();
	}

	/**
	 * Gives the time alone (style 6) for today, a resource string for yesterday, and day plus
	 * month (style 20) otherwise; a null argument gives "?".
	 */
	public static String describe( DateTime dateTime ){
		String time = "?";
		if( dateTime != null ){
			DateTime cd = new DateTime();

			if( DateTime.isSameDate( cd, dateTime ) ){
				time = dateTime.formatStyle( 6 );
			} else if( DateTime.isPreviousDay( cd, dateTime ) ){
				time = ResourceManager.lookupString( (short)1759 );
			} else {
				time = dateTime.formatStyle( 20 );
			}
		}
		return time;
	}

	// day and month (and year) in the configured order
	private String formatDate( String delim, boolean withYear ){
		// When dateOrder is 0, the order is DD delim MM delim YYYY; otherwise it is YYYY delim MM
		// delim DD, or MM delim DD without the year.
		if( MidletApp.dateOrder == 0 ){
			return withYear ?
				StringUtil.zeroPad( getDayOfMonth(), 2 ) + delim + StringUtil.zeroPad( getMonth(), 2 ) + delim + StringUtil.zeroPad( getYear(), 4 ) :
				StringUtil.zeroPad( getDayOfMonth(), 2 ) + delim + StringUtil.zeroPad( getMonth(), 2 );
		}

		return withYear ?
			StringUtil.zeroPad( getYear(), 4 ) + delim + StringUtil.zeroPad( getMonth(), 2 ) + delim + StringUtil.zeroPad( getDayOfMonth(), 2 ) :
			StringUtil.zeroPad( getMonth(), 2 ) + delim + StringUtil.zeroPad( getDayOfMonth(), 2 );
	}

	/**
	 * When timeFormat is 0, the clock runs 0 to 23; otherwise it uses getHour12 plus AM or PM. For
	 * 15:07 with ":" and a space, that gives "03:07 PM".
	 */
	public final String format( String hmDelim, boolean includeSeconds, boolean includeSpace ){
		int timeFormat = MidletApp.timeFormat;

		return timeFormat == 0 ? (
			includeSeconds ?
			StringUtil.zeroPad( getHour(), 2 )   + hmDelim + StringUtil.zeroPad( getMinute(), 2 ) + hmDelim + StringUtil.zeroPad( getSecond(), 2 ) :
			StringUtil.zeroPad( getHour(), 2 )   + hmDelim + StringUtil.zeroPad( getMinute(), 2 )
			) : (
			includeSeconds ?
			StringUtil.zeroPad( getHour12(), 2 ) + hmDelim + StringUtil.zeroPad( getMinute(), 2 ) + hmDelim + StringUtil.zeroPad( getSecond(), 2 ) + (includeSpace ? " " : "") + getAmPm() :
			StringUtil.zeroPad( getHour12(), 2 ) + hmDelim + StringUtil.zeroPad( getMinute(), 2 )+ (includeSpace ? " " : "") + getAmPm()
			);
	}


	public final int getMonth(){
		return calendar.get( Calendar.MONTH )+1;
	}

	/**
	 * Each style number chooses one layout; style 11 is compact digits with no delimiters, style 7
	 * is the same without year or seconds, and an unknown number throws an exception that carries
	 * the number.
	 */
	public final String formatStyle( int formatType ){
		String str = null;

		try {

			if( formatType == 0 ){
				str = formatDate( "/", true );

			} else if( formatType == 1 ){
				str = format( ":", true, true );

			} else if( formatType == 2 ){
				str = formatDate( "/", true ) + " " + format(":", true, true );

			} else if( formatType == 10 ){
				str = formatDate( "/", true ) + "\r\n" + format(":", true, true );

			} else if( formatType == 11 ){
				str = formatDate( "", true ) + format( "", true, false );

			} else if( formatType == 12 ){

				str
					= formatDate( "/", false ) + " "
					+ format( ":", false, true );

			} else if( formatType == 4 ){

				str
					= formatDate( "/", true ) + " "
					+ format( ":", false, true );

			} else if( formatType == 16 ){

				str
					= formatDate( "-", false ) + " "
					+ format( ":", false, true );

			} else if( formatType == 7 ){
				str
					= formatDate( "", false ) + format( "", false, false );

			} else if( formatType == 6 ){
				str = format( ":", false, true );

			} else if( formatType == 5 ){
				str
					= getYear() + "-" + StringUtil.zeroPad( getMonth(), 2 ) + "-" + StringUtil.zeroPad( getDayOfMonth(), 2 );

			} else if( formatType == 3 ){
				str
					= StringUtil.zeroPad( getYear(), 4 ) + StringUtil.zeroPad( getMonth(), 2 ) + StringUtil.zeroPad( getDayOfMonth(), 2 );

			} else if( formatType == 8 ){
				str
				= StringUtil.zeroPad( getYear(), 4 ) + StringUtil.zeroPad( getMonth(), 2 ) + StringUtil.zeroPad( getDayOfMonth(), 2 ) + "T" + StringUtil.zeroPad( getHour(), 2 ) + ":" + StringUtil.zeroPad( getMinute(), 2 ) + ":" + StringUtil.zeroPad( getSecond(), 2 );

			} else if( formatType == 9 ){
				str
				= StringUtil.zeroPad( getDayOfMonth(), 2 ) + StringUtil.zeroPad( getMonth(), 2 );

			} else if( formatType == 14 ){

				str
					= StringUtil.zeroPad( getDayOfMonth(), 2 ) + "/"
					+ StringUtil.zeroPad( getMonth(), 2 ) + "/"
					+ StringUtil.zeroPad( getYear(), 4 ) + " "
					+ StringUtil.zeroPad( getHour(), 2 ) + ":" + StringUtil.zeroPad( getMinute(), 2 ) + ":" + StringUtil.zeroPad( getSecond(), 2 );

			} else if( formatType == 15 ){

				str
					= format( ":", false, true ) + " - "
					+ getDayOfMonth() + " " + monthName( false ) + " " + StringUtil.zeroPad( getYear(), 4 );

			} else if( formatType == 17 ){

				// Style 17 copies the instant into a GMT calendar and prints YYYY-MM-DDTHH:MM:SSZ,
				// which the parser's format 8 with dashes reads back.
				Calendar gmt = Calendar.getInstance( TimeZone.getTimeZone( "GMT" ) );
				MidletApp.copyTime( calendar, gmt );

				str
					= StringUtil.zeroPad( gmt.get( Calendar.YEAR ), 4 ) + "-"
					+ StringUtil.zeroPad( gmt.get( Calendar.MONTH )+1, 2 ) + "-"
					+ StringUtil.zeroPad( gmt.get( Calendar.DAY_OF_MONTH ), 2 ) + "T"
					+ StringUtil.zeroPad( gmt.get( Calendar.HOUR_OF_DAY ), 2 ) + ":"
					+ StringUtil.zeroPad( gmt.get( Calendar.MINUTE ), 2 ) + ":"
					+ StringUtil.zeroPad( gmt.get( Calendar.SECOND ), 2 ) + "Z";

			} else if( formatType == 18 ){
				str
					= getDayOfMonth() + " " + monthName( false ) + " " + StringUtil.zeroPad( getYear(), 4 );

			} else if( formatType == 19 ){
				if( MidletApp.dateOrder == 0 ) {
					str = weekdayName( true ) + " " + getDayOfMonth() + " " + monthName( true ) + " " + StringUtil.zeroPad( getYear(), 4 );
				} else {
					str = weekdayName( true ) + ", " + getDayOfMonth() + " " + monthName( true ) + " " + StringUtil.zeroPad( getYear(), 4 );
				}
			} else if( formatType == 20 ){
				if( MidletApp.dateOrder == 0 ){
					str = getDayOfMonth() + " " + monthName( false );
				} else {
					str = monthName( false ) + " " + getDayOfMonth();
				}

			} else {
				throw new Exception( ResourceManager.lookupString( (short)1011 ) + formatType );
			}

		} catch( Throwable t ){
			throw rethrow( t );
		}

		return str;
	}

	public final int getHour(){
		return calendar.get( Calendar.HOUR_OF_DAY );
	}

	public final int getMinute(){
		return calendar.get( Calendar.MINUTE );
	}

	public final int getSecond(){
		return calendar.get( Calendar.SECOND );
	}

	public final String format( int formatType ){
		return formatStyle( formatType );
	}

	/** The stored deadline as the about screen lists it: formatStyle, 0 being the date alone. */
	public final String getLine( int formatType ){
		return formatStyle( formatType );
	}

	/** The stored deadline as the status footer appends it (see getLine). */
	public final String getSegment( int formatType ){
		return formatStyle( formatType );
	}

	public final long getTimestamp(){
		return getMillis();
	}

	public final long millis(){
		return getMillis();
	}

	// returns new instance, moved by the given number of seconds
	public final DateTime plus( long seconds ){
		return addSeconds( seconds );
	}

	public final long getMillis(){
		return ((Date)calendar.getTime()).getTime();
	}

	public final long getUnixSeconds(){
		return ((Date)calendar.getTime()).getTime() / 1000l;
	}

	/**
	 * Supported formats: 0 is D/M/Y, 4 is D/M/Y H:M, 2 and 14 are D/M/Y H:M:S, 5 is Y-M-D, 8 is
	 * the compact or dashed form with T in GMT, and 13 is a mail-style date. Any other number or a
	 * wrong part count throws with the input text. Fields not named in the input keep the current
	 * time's values.
	 */
	private void setFromText( String date, int fmt ){
		try {
			if( fmt == 0 ){
				StringList fmt3 = new StringList( date, "/" );

				if( fmt3.size() == 3 ){

					calendar.set( Calendar.DAY_OF_MONTH, Integer.parseInt( fmt3.itemAt( 0 ) ) );
					calendar.set( Calendar.MONTH,        Integer.parseInt( fmt3.itemAt( 1 ) ) - 1 );
					calendar.set( Calendar.YEAR,         Integer.parseInt( fmt3.itemAt( 2 ) ) );

				} else throw new Exception( ResourceManager.lookupString( (short)1012 ) + date );
				fmt3.dispose();

			} else {

				if( fmt == 4 ){

					StringList dm = new StringList( date, " " );

					StringList fmt3 = new StringList( dm.itemAt( 0 ), "/" );

					if( fmt3.size() == 3 ){

						calendar.set( Calendar.DAY_OF_MONTH, Integer.parseInt( fmt3.itemAt( 0 ) ) );
						calendar.set( Calendar.MONTH,        Integer.parseInt( fmt3.itemAt( 1 ) ) - 1 );
						calendar.set( Calendar.YEAR,         Integer.parseInt( fmt3.itemAt( 2 ) ) );

					} else {
						throw new Exception( ResourceManager.lookupString( (short)1012 ) + date );
					}


					StringList hm = new StringList( dm.itemAt( 1 ), ":" );

					if( hm.size() == 2 ){

						calendar.set( Calendar.HOUR_OF_DAY, Integer.parseInt( hm.itemAt( 0 ) ) );
						calendar.set( Calendar.MINUTE,      Integer.parseInt( hm.itemAt( 1 ) ) );

					} else {
						throw new Exception( ResourceManager.lookupString( (short)1012 ) + date );
					}


					dm.dispose();
					fmt3.dispose();

				} else if( fmt == 2 || fmt == 14 ){

					StringList dm = new StringList( date, " " );

					StringList fmt3 = new StringList( dm.itemAt( 0 ), "/" );

					if( fmt3.size() == 3 ){

						calendar.set( Calendar.DAY_OF_MONTH, Integer.parseInt( fmt3.itemAt( 0 ) ) );
						calendar.set( Calendar.MONTH,        Integer.parseInt( fmt3.itemAt( 1 ) ) - 1 );
						calendar.set( Calendar.YEAR,         Integer.parseInt( fmt3.itemAt( 2 ) ) );

					} else {
						throw new Exception( ResourceManager.lookupString( (short)1012 ) + date );
					}


					StringList hms = new StringList( dm.itemAt( 1 ), ":" );

					if( hms.size() == 3 ){

						calendar.set( Calendar.HOUR_OF_DAY, Integer.parseInt( hms.itemAt( 0 ) ) );
						calendar.set( Calendar.MINUTE,      Integer.parseInt( hms.itemAt( 1 ) ) );
						calendar.set( Calendar.SECOND,      Integer.parseInt( hms.itemAt( 2 ) ) );

					} else {
						throw new Exception( ResourceManager.lookupString( (short)1012 ) + date );
					}


					dm.dispose();
					fmt3.dispose();
					hms.dispose();

				} else if( fmt == 5 ){
					StringList fmt3 = new StringList( date, "-" );

					calendar.set( Calendar.DAY_OF_MONTH, Integer.parseInt( fmt3.itemAt( 2 ) ) );
					calendar.set( Calendar.MONTH,        Integer.parseInt( fmt3.itemAt( 1 ) ) - 1 );
					calendar.set( Calendar.YEAR,         Integer.parseInt( fmt3.itemAt( 0 ) ) );

					fmt3.dispose();

				} else if( fmt == 8 ){
					Calendar gmt = Calendar.getInstance( TimeZone.getTimeZone( "GMT" ) );

					// Without a dash the fixed positions read YYYYMMDD?HH?MM?SS, matching style
					// 8's output; with dashes they read YYYY-MM-DD?HH:MM:SS.
					if( date.indexOf( "-" ) == -1 ){
						String y  = date.substring( 0, 4 );
						String m  = date.substring( 4, 6 );
						String d  = date.substring( 6, 8 );
						String hh = date.substring( 9, 11 );
						String mm = date.substring( 12, 14 );
						String ss = date.substring( 15, 17 );

						gmt.set( Calendar.DAY_OF_MONTH, Integer.parseInt( d ));
						gmt.set( Calendar.MONTH,        Integer.parseInt( m ) - 1 );
						gmt.set( Calendar.YEAR,         Integer.parseInt( y ));

						gmt.set( Calendar.HOUR_OF_DAY, Integer.parseInt( hh ));
						gmt.set( Calendar.MINUTE, Integer.parseInt( mm ));
						gmt.set( Calendar.SECOND, Integer.parseInt( ss ));

					}
					else
					{
						String y = date.substring( 0, 4 );
						String m = date.substring( 5, 7 );
						String d = date.substring( 8, 10 );
						String hh = date.substring( 11, 13 );
						String mm = date.substring( 14, 16 );
						String ss = date.substring( 17, 19 );

						gmt.set( Calendar.DAY_OF_MONTH, Integer.parseInt( d ));
						gmt.set( Calendar.MONTH, Integer.parseInt( m ) - 1 );
						gmt.set( Calendar.YEAR, Integer.parseInt( y ));

						gmt.set( Calendar.HOUR_OF_DAY, Integer.parseInt( hh ));
						gmt.set( Calendar.MINUTE, Integer.parseInt( mm ));
						gmt.set( Calendar.SECOND, Integer.parseInt( ss ));
					}
					

					// The fields were set in GMT, so copying that calendar's time moves the
					// instant into this calendar's zone.
					MidletApp.copyTime( gmt, calendar );

				} else if( fmt == 13 ){
					try {


						// Tue, 23 Feb 2010 19:17:22 +0100
						String[] rfc = StringUtil.split( date, " " );
						// Token positions depend on the count: with 5 tokens they are day, month,
						// year, time, zone; with 6 and a comma in the first token, one weekday
						// token comes first; with 6 and no comma the order is month, day, time,
						// zone, year after the first token; with 7 it is month, day, year, time,
						// zone after the first token, and token 3 is skipped.
						int ln = rfc.length;

						int zi;
						int mon;
						int day;
						int time;
						int year;

						if( ln == 5 ){
							zi = 4;
							time = 3;
							year = 2;
							mon = 1;
							day = 0;

						} else if( ln == 7 ){
							day = 2;
							mon = 1;
							year = 4;
							time = 5;
							zi = 6;
						} else if( ln == 6 ){
							if( rfc[ 0 ].indexOf( "," ) != -1 ){
								day = 1;
								mon = 2;
								year = 3;
								time = 4;
								zi = 5;
							} else {
								day = 2;
								mon = 1;
								year = 5;
								time = 3;
								zi = 4;
							}
						} else {
							throw new Exception( "IDF" );
						}

						int d = Integer.parseInt( rfc[ day ] ); // day

						String[] mons = new String[]{

							"Jan",
							"Feb",
							"Mar",
							"Apr",
							"May",
							"Jun",
							"Jul",
							"Aug",
							"Sep",
							"Oct",
							"Nov",
							"Dec"

						};

						String m = rfc[ mon ];
						int month = 0;

						// A month name not among the twelve English abbreviations leaves month at
						// 0.
						for( int i = 0; i < 12; i++ ){
							if( m.equals( mons[ i ] ) ){
								month = i;
							}
						}

						int y = Integer.parseInt( rfc[ year ] ); // year

						// Two-digit years are taken as 2000 onward, so 99 becomes 2099.
						if( y < 100 ){
							y += 2000;
						}

						String[] tim  = StringUtil.split( rfc[ time ], ":" );

						int h = Integer.parseInt( tim[ 0 ] );
						int mi = Integer.parseInt( tim[ 1 ] );
						int s = Integer.parseInt( tim[ 2 ] );

						calendar.set( Calendar.DAY_OF_MONTH, d );
						calendar.set( Calendar.MONTH,        month );
						calendar.set( Calendar.YEAR,         y );
						calendar.set( Calendar.HOUR_OF_DAY,  h );
						calendar.set( Calendar.MINUTE,       mi );
						calendar.set( Calendar.SECOND,       s );

						// The zone token is appended to "GMT", so "+0100" asks for the time-zone
						// ID GMT+0100.
						TimeZone tz = TimeZone.getTimeZone( "GMT" + rfc[ zi ] );

						calendar.setTimeZone( tz );

					} catch( Throwable th ){
						throw new Exception( ResourceManager.lookupString( (short)1012 ) + date );
					}
				} else {
					throw new Exception( ResourceManager.lookupString( (short)1012 ) + date );
				}
			}

		} catch( Throwable t ){
			throw rethrow( t );
		}

	}

	/**
	 * The resource list is trimmed and, for the short form, cut to its first three characters,
	 * then indexed by the zero-based Calendar month.
	 */
	private String monthName( boolean full ){
		StringList sl = new StringList( ResourceManager.lookupString( (short)1648 ), "," );

		sl.trimItems();

		if( full == false ){
			for( int i = 0; i < sl.size(); i++ ){

				String m3 = sl.itemAt( i ).substring( 0, 3 );

				sl.setItem( m3, i );

			}
		}
		return sl.itemAt( calendar.get( Calendar.MONTH ) );
	}

	/**
	 * The resource list is ordered Monday first; every day not matched, which is Sunday, takes
	 * index 6.
	 */
	private String weekdayName( boolean full ){
		int dow = calendar.get( Calendar.DAY_OF_WEEK );

		StringList sl = new StringList( ResourceManager.lookupString( (short)1761 ), "," );

		sl.trimItems();

		String nd = null;

		if( dow == Calendar.MONDAY ){
			nd = sl.itemAt( 0 );
		} else if( dow == Calendar.TUESDAY ){
			nd = sl.itemAt( 1 );
		} else if( dow == Calendar.WEDNESDAY ){
			nd = sl.itemAt( 2 );
		} else if( dow == Calendar.THURSDAY ){
			nd = sl.itemAt( 3 );
		} else if( dow == Calendar.FRIDAY ){
			nd = sl.itemAt( 4 );
		} else if( dow == Calendar.SATURDAY ){
			nd = sl.itemAt( 5 );
		} else {
			nd = sl.itemAt( 6 );
		}

		return nd;
	}

	/**
	 * Calendar.equals also compares calendar settings such as the time zone, not just the instant.
	 */
	public static int compareInstants( DateTime a, DateTime b ){
		// 0 == The two dates are equal.
		// 1 == a < b
		//-1 == a > b
		return a.calendar.equals( b.calendar ) ? 0: a.calendar.before( b.calendar ) ? 1 : -1;
	}

	/** The same as compareInstants: 1 when a is before b, -1 when after, 0 when equal. */
	public static int compare( DateTime a, DateTime b ){
		return compareInstants( a, b );
	}

	public static boolean isSameDay( DateTime now, DateTime cal ){
		return
			now.getYear()       ==  cal.getYear() &&
			now.getMonth()      ==  cal.getMonth() &&
			now.getDayOfMonth() ==  cal.getDayOfMonth();
	}

	public static boolean isSameDate( DateTime now, DateTime cal ){
		return
			now.getYear() == cal.getYear() &&
			now.getMonth() == cal.getMonth() &&
			now.getDayOfMonth() - cal.getDayOfMonth() == 0;
	}

	/**
	 * True only when both are in the same year and month and one day apart, so the first of a
	 * month never counts the last day of the previous month as the previous day.
	 */
	public static boolean isPreviousDay( DateTime now, DateTime cal ){
		if( now.getYear() == cal.getYear() && now.getMonth() == cal.getMonth() ){
			return now.getDayOfMonth() - cal.getDayOfMonth() == 1;
		}

		return false;
	}

	/**
	 * Uses style 2; if formatting fails, an empty string is returned instead of throwing.
	 */
	public String toString(){
		String str = "";
		try {
			str = formatStyle( 2 );
		} catch( Exception e ){
		}
		return str;
	}

	private final void reset(){
		calendar = Calendar.getInstance(MidletApp.getInstance().getTimeZone());
	}

	// passes any throwable on unchanged without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow( Throwable thrown ) throws T {
		throw (T) thrown;
	}

}
