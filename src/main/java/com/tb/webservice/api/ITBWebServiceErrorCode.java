/*
 * Declares a public class that has no fields and no methods.
 */
package com.tb.webservice.api;

public class ITBWebServiceErrorCode
{
}
