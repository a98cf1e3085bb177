/*
 * Reports the AMF endpoint as secure only when the current HTTP request from FlexContext says it
 * arrived securely.
 */
package com.ralnoro.flex.messaging.endpoints;

import flex.messaging.FlexContext;
import flex.messaging.endpoints.AMFEndpoint;

import javax.servlet.http.HttpServletRequest;

public class AdvancedAMFEndpoint extends AMFEndpoint
{
   public boolean isSecure()
   {
	   HttpServletRequest req = FlexContext.getHttpRequest();
	   // With no current HTTP request to check, the endpoint is reported as not secure.
	   if (req == null) {
		   return false;
	   }
      return req.isSecure();
   }
}
