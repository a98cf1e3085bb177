/*
 * Wraps a process-management ProcessDescriptor so the action, consequence and history code reads
 * process values through one type. Every getter delegates to the wrapped descriptor, so values are
 * read from it at call time.
 */
package com.ralnoro.drugdev.jobcontroller.client;

import com.ralnoro.svcs.processmanagement.client.ProcessDescriptor;

import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SddProcess  {
    
    private int processId = -1;
    private String host = null;
    private String sddUserId = null;
    private Date started;
    private int elapsedTime;
    private int cpuTime;
    private double cpuPercent = 0.0;
    private long memSize = 0L;
    private double memPercent = 0.0;
    private String sasworkPath;
    private int sasworkSize = 0;
    private String sasworkSizeUnits = "";
    private String sasutilPath;
    private int sasutilSize = 0;
    private String sasutilSizeUnits = "";
    private String managedServer = null;
    private String[] tags;

    private Log log = LogFactory.getLog(SddProcess.class);

    /**
     * Set only by the constructor and never null afterward, which lets every getter delegate
     * without a null check.
     */
    private ProcessDescriptor pd = null;
    
    /**
     * A null descriptor is rejected immediately with a RuntimeException instead of failing later
     * in a getter.
     */
    public SddProcess(ProcessDescriptor pd) {
    	if (pd == null) throw new RuntimeException("Process Descriptor cannot be null.");
    	else this.pd=pd;
    }
    
    public ProcessDescriptor getPd() {
    	return pd;
    }
		public String getHost() {
			return pd.getHost();
		}
		/**
		 * Returns the descriptor's pid.
		 */
		public int getProcessId(){
		  return pd.getPid();
	  }
		public String getSddUser() {
			return pd.getSddUserId();
		}
		
		public Date getStarted() {
			return pd.getStarted();
		}
		
		public int getElapsedTime() {
			return pd.getElapsedTime();
		}

    public int getCpuTime() {
    	return pd.getCpuTime();
    }

    public double getCpuPercent() {
    	return pd.getCpuPercentage();
    }

    public long getMemSize() {
    	return pd.getMemSize();
    }

    public double getMemPercent() {
    	return pd.getMemPercentage();
    }
    
    /**
     * Returns the descriptor's tag array. JobController space-joins these tags into the last
     * history column.
     */
    public String[] getTags() {
    	return pd.getTags();
    }
    
    public String getSasworkPath() {
    	return pd.getSasworkPath();
    }
    
    public int getSasworkSize() {
    	return pd.getSasworkSize();
    }
    
    public String getSasworkSizeUnits() {
    	return pd.getSasworkSizeUnits();
    }
    
    public String getSasutilPath() {
    	return pd.getSasutilPath();
    }
    
    public int getSasutilSize() {
    	return pd.getSasutilSize();
    }

    public String getSasutilSizeUnits() {
    	return pd.getSasutilSizeUnits();
    }
    
    public String getManagedServer() {
    	return pd.getManagedServer();
    }
}
