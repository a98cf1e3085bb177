/*
 * Tests one fact about an SddProcess: the field names a bean property, the comparator names the
 * test, and value holds the operand as text. evaluate asks PropertyUtils for the property's type
 * and, by its class name, sends the property value and the parsed operand to one of the typed
 * helpers below. The three fields are set by setupFromXml or the setters, and
 * getCompletenessIssues checks them; CompositeActionCondition evaluates its children only when its
 * issue list, which includes theirs, is empty. Reflection and date-parse failures are logged and
 * give false, while an unsupported comparator is thrown to the caller.
 */
package com.ralnoro.drugdev.jobcontroller.client.actions;

import com.ralnoro.drugdev.jobcontroller.client.SddProcess;

import java.lang.reflect.InvocationTargetException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Element;

/**
 * This class represents a single boolean comparison that provides
 * a true or false result for a specific fact about an SddProcess
 * instance. String comparisons support eq, eqic, contains and
 * startswith.
 *
 */
public class IndividualActionCondition extends ActionCondition {

	//constants for XML document field names
	public static final String XML_ELEMENT_ACTIONCONDITION = "ActionCondition";
	public static final String XML_ATTR_FIELD = "field";
	public static final String XML_ATTR_COMPARATOR = "comparator";
	
	private static final String PROCESS_FIELD_HOST = "host";
	private static final String PROCESS_FIELD_PROCESSID = "processId";
	private static final String PROCESS_FIELD_SDDUSER = "sddUser";
	private static final String PROCESS_FIELD_STARTED = "started";
	private static final String PROCESS_FIELD_ELAPSEDTIME = "elapsedTime";
	private static final String PROCESS_FIELD_CPUTIME = "cpuTime";
	private static final String PROCESS_FIELD_CPUPERCENT = "cpuPercent";
	private static final String PROCESS_FIELD_MEMSIZE = "memSize";
	private static final String PROCESS_FIELD_MEMPERCENT = "memPercent";
	private static final String PROCESS_FIELD_SASWORKPATH = "sasworkPath";
	private static final String PROCESS_FIELD_SASWORKSIZE = "sasworkSize";
	private static final String PROCESS_FIELD_SASWORKSIZEUNITS = "sasworkSizeUnits";
	private static final String PROCESS_FIELD_MANAGEDSERVER = "managedServer";
	private static final String PROCESS_FIELD_ACTION = "action";
	private static final String PROCESS_FIELD_TAGS = "tags";

	/**
	 * These match what Class.getName returns: primitive types report their keyword, and a String
	 * array reports the JVM array descriptor.
	 */
	private static final String PRIMITIVE_TYPE_INT = "int";
	private static final String PRIMITIVE_TYPE_DOUBLE = "double";
	private static final String PRIMITIVE_TYPE_LONG = "long";
	private static final String ARRAY_TYPE_STRING = "[Ljava.lang.String;";
	
	/**
	 * Used to parse the configured value for Date properties; the pattern has no milliseconds or
	 * zone, so parsed values have zero milliseconds in the default time zone.
	 */
	public static final String LOG_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
	
	private Log log = LogFactory.getLog(IndividualActionCondition.class);

	// These three fields describe the single condition
	private String field = null;
	private String comparator = null;
	private String value = null;


	/**
	 * Default constructor
	 */
	public IndividualActionCondition() {
		super();
	}


	/**
	 * Evaluates an SddProcess against this condition's criteria.
	 * @param process
	 * @return True if the condition holds for the SddProcess, False otherwise.
	 */
	@Override
	public boolean evaluate(SddProcess process) throws ComparatorNotSupportedException {
		boolean result = false;
		try {
			// A null type means the process has no readable property of that name; throwing here
			// routes that case into the catch below, so the condition gives false instead of
			// failing later.
			Class fieldClass = PropertyUtils.getPropertyType(process, this.field);
			if(fieldClass == null){
				throw new NoSuchMethodException("Unknown property '"+this.field+"'");
			}
			String fieldType = fieldClass.getName();
			log.debug("field="+this.field+", type="+fieldType);
			// A property whose type matches none of these branches leaves result false.
			if(fieldType.equals(String.class.getName())){
				result = this.evaluateString((String)PropertyUtils.getSimpleProperty(process, this.field), this.comparator, this.value);
			} else if(fieldType.equals(IndividualActionCondition.PRIMITIVE_TYPE_INT)){
				// The getter returns the int boxed as an Integer, which is unboxed into
				// evaluateInt. Integer.parseInt throws an unchecked NumberFormatException for a
				// non-numeric or empty value; it is not among the catches below, so it reaches the
				// caller.
				result = this.evaluateInt((Integer)PropertyUtils.getSimpleProperty(process, this.field), this.comparator, Integer.parseInt(this.value));
			} else if(fieldType.equals(IndividualActionCondition.PRIMITIVE_TYPE_DOUBLE)){
				result = this.evaluatePrimitiveDouble((Double)PropertyUtils.getSimpleProperty(process, this.field), this.comparator, Double.parseDouble(this.value));
			} else if(fieldType.equals(Date.class.getName())){
				DateFormat df = new SimpleDateFormat(IndividualActionCondition.LOG_DATE_FORMAT);
				// A value not in LOG_DATE_FORMAT throws ParseException, caught below, so the
				// condition is false.
				Date dateValue = df.parse(this.value);
				result = this.evaluateDate((Date)PropertyUtils.getSimpleProperty(process, this.field), this.comparator, dateValue);
			} else if(fieldType.equals(IndividualActionCondition.ARRAY_TYPE_STRING)){
				String[] stringArray = BeanUtils.getArrayProperty(process, this.field);
				result = this.evaluateStringArray(stringArray, this.comparator, this.value);
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			log.error(e);
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			log.error(e);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			log.error(e);
		} catch (ParseException e) {
			e.printStackTrace();
			log.error(e);
		}
		return result;
	}

	
	/**
	 * @return Returns the field that this condition is based on
	 */
	public String getField() {
		return field;
	}
	/**
	 * @param field The field to set.
	 */
	public void setField(String field) {
		this.field = field;
	}
	
	
	/**
	 * @return The comparator of this IndividualActionCondition
	 */
	public String getComparator() {
		return comparator;
	}


	/**
	 * @param comparator The comparator to set.
	 */
	public void setComparator(String comparator) {
		this.comparator = comparator;
	}


	/**
	 * @return The value of this IndividualActionCondition
	 */
	public String getValue() {
		return value;
	}


	/**
	 * @param value The value to set.
	 */
	public void setValue(String value) {
		this.value = value;
	}

	
	private boolean evaluateString(String processValue, String comparator, String value) throws ComparatorNotSupportedException {
		boolean result = false;
		// Comparator names match here regardless of case, whereas getCompletenessIssues accepts
		// only the exact lower-case names. With contains, "mysas" and "sas" give indexOf 2, so
		// true.
		if(comparator.equalsIgnoreCase("eq")){
			result = processValue.equals(value);
		} else if(comparator.equalsIgnoreCase("eqic")){
			result = processValue.equalsIgnoreCase(value);
		} else if(comparator.equalsIgnoreCase("contains")){
			result = processValue.indexOf(value) >= 0;
		} else if(comparator.equalsIgnoreCase("startswith")){
			result = processValue.startsWith(value);
		} else {
			//comparator not found
			throw new ComparatorNotSupportedException(comparator+"is not supported.");
		}
		return result;
	}

	
	/**
	 * True when at least one element passes the test; a null or empty array gives false without
	 * checking the comparator.
	 */
	private boolean evaluateStringArray(String[] processValue, String comparator, String value) throws ComparatorNotSupportedException {
		log.debug(">>> "+comparator+" "+value);
		boolean result = false;
		if(processValue!=null && processValue.length>0){
			for(int i=0; i < processValue.length; i++){
				log.trace("   processValue "+i+": "+processValue[i]);
				if(comparator.equalsIgnoreCase("eq")){
					result = processValue[i].equals(value);
				} else if(comparator.equalsIgnoreCase("eqic")){
					result = processValue[i].equalsIgnoreCase(value);
				} else if(comparator.equalsIgnoreCase("contains")){
					result = processValue[i].indexOf(value) >= 0;
				} else if(comparator.equalsIgnoreCase("startswith")){
					result = processValue[i].startsWith(value);
				} else {
					//comparator not found
					throw new ComparatorNotSupportedException(comparator+"is not supported.");
				}
				log.trace("   result: "+result);
				if(result){
					// Setting i past the end stops the loop at the first match, so a later
					// non-match cannot overwrite it. For {"a","b"} with eq "a", i=0 is true and
					// stops; otherwise i=1 would reset result to false.
					i = processValue.length;
				}
			}
		}
		return result;
		
	}
	
	private boolean evaluateInt(int processValue, String comparator, int value) throws ComparatorNotSupportedException {
		boolean result = false;
		if(comparator.equalsIgnoreCase("eq")){
			result = processValue==value;
		} else if(comparator.equalsIgnoreCase("gt")){
			result = processValue > value;
		} else if(comparator.equalsIgnoreCase("ge")){
			result = processValue >= value;
		} else if(comparator.equalsIgnoreCase("lt")){
			result = processValue < value;
		} else if(comparator.equalsIgnoreCase("le")){
			result = processValue <= value;
		} else {
			//comparator not found
			throw new ComparatorNotSupportedException(comparator+"is not supported.");
		}
		return result;
	}
	
	private boolean evaluatePrimitiveDouble(double processValue, String comparator, double value) throws ComparatorNotSupportedException {
		boolean result = false;
		if(comparator.equalsIgnoreCase("eq")){
			result = processValue==value;
		} else if(comparator.equalsIgnoreCase("gt")){
			result = processValue > value;
		} else if(comparator.equalsIgnoreCase("ge")){
			result = processValue >= value;
		} else if(comparator.equalsIgnoreCase("lt")){
			result = processValue < value;
		} else if(comparator.equalsIgnoreCase("le")){
			result = processValue <= value;
		} else {
			//comparator not found
			throw new ComparatorNotSupportedException(comparator+"is not supported.");
		}
		return result;
	}
	
	/**
	 * Only eq, gt and lt are handled for dates; ge and le pass the completeness check but throw
	 * here.
	 */
	private boolean evaluateDate(Date processValue, String comparator, Date value) throws ComparatorNotSupportedException {
		boolean result = false;
		// compareTo works to the millisecond while the parsed value has whole seconds, so eq holds
		// only when the process time has zero milliseconds.
		int dateCompare = processValue.compareTo(value);
		if(comparator.equalsIgnoreCase("eq")){
			result = dateCompare==0;
		} else if(comparator.equalsIgnoreCase("gt")){
			result = dateCompare > 0;
		} else if(comparator.equalsIgnoreCase("lt")){
			result = dateCompare < 0;
		} else {
			//comparator not found
			throw new ComparatorNotSupportedException(comparator+"is not supported.");
		}
		return result;
	}

	
	/**
	 * List of any issues with the completeness of this individual condition
	 * @return List of Strings with any issues to be resolved before
	 * the condition is considered complete
	 */
	@Override
	public List getCompletenessIssues() {
		List issues = new ArrayList();
		// The check does not test whether the comparator suits the property's type; a mismatch
		// such as gt on a String surfaces only at evaluation as ComparatorNotSupportedException.
		if(this.field==null || this.field.equalsIgnoreCase("")){
			issues.add("Field cannot be missing or empty.");
		}
		if(this.comparator==null){
			issues.add("Comparator cannot be missing.");
		} else if(!(this.comparator.equals("eq")||
				this.comparator.equals("eqic")||
				this.comparator.equals("contains")||
				this.comparator.equals("startswith")||
				this.comparator.equals("gt")||
				this.comparator.equals("ge")||
				this.comparator.equals("lt")||
				this.comparator.equals("le")
			)){
			issues.add("Invalid comparator \""+this.comparator+"\".");
		}
		// Only null is flagged, so an empty value passes; setupFromXml always stores a non-null
		// value.
		if(this.value==null){
			issues.add("Value to be used in comparison cannot be missing.");
		}
		return issues;
	}


	/**
	 * Initialises this instance from the supplied XML element
	 */
	@Override
	public void setupFromXml(Element element) {
		String temp = null;
		temp = element.getAttributeValue(XML_ATTR_FIELD);
		// Missing attributes become empty strings, which getCompletenessIssues reports as an empty
		// field and an invalid comparator.
		this.field = temp==null ? "" : temp;
		temp = element.getAttributeValue(XML_ATTR_COMPARATOR);
		this.comparator = temp==null ? "" : temp;
		// The element text is stored untrimmed, so surrounding whitespace takes part in string
		// comparisons and makes Integer.parseInt reject the value.
		temp = element.getValue();
		this.value = temp==null ? "" : temp;
	}
}
