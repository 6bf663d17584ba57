/*
 * Replacement for the ksoap2 SOAP client: one named property of a SoapObject.
 */
package org.ksoap2.serialization;

public class PropertyInfo {
	public String name;
	public Object value;

	public Object getValue() {
		return value;
	}
}
