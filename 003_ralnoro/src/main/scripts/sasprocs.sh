#!/bin/sh
# The process list command of ProcessManagementServiceImpl: prints one XML
# element a line for each SAS process of this host (a process whose command
# is sas; its SASWORK and SASUTIL folders are its -work and -utilloc options).
#   $1  the name the service knows this host by
#   $2  true: adds the sizes (KB) of the SASWORK and SASUTIL folders
host=$1
now=$(date '+%a %b %-d %H:%M:%S %Z %Y')
ps -C sas -o pid=,etimes=,times=,pcpu=,vsz=,pmem=,args= |
while read pid etimes times pcpu vsz pmem args; do
	work=$(echo "$args" | sed -n 's/.* -work \([^ ]*\).*/\1/p')
	util=$(echo "$args" | sed -n 's/.* -utilloc \([^ ]*\).*/\1/p')
	elapsed=$(printf '%d:%02d:%02d' $((etimes / 3600)) $((etimes % 3600 / 60)) $((etimes % 60)))
	cpu=$(printf '%d:%02d' $((times / 60)) $((times % 60)))
	sizes=""
	if [ "$2" = "true" ]; then
		[ -n "$work" ] && sizes="$sizes sasworksize=\"$(du -sk "$work" | cut -f1)\" sasworksizeunits=\"KB\""
		[ -n "$util" ] && sizes="$sizes sasutilsize=\"$(du -sk "$util" | cut -f1)\" sasutilsizeunits=\"KB\""
	fi
	echo "<process pid=\"$pid\" host=\"$host\" dataGathered=\"$now\" elapsedtime=\"$elapsed\" cputime=\"$cpu\" pcpu=\"$pcpu\" vsize=\"$vsz\" pmem=\"$pmem\" sasworkpath=\"$work\" sasutilpath=\"$util\"$sizes/>"
done
