#!/bin/bash
# Builds the bundle and starts it in the Eclipse IDE workbench, gathered from Maven Central.
set -e
cd "$(dirname "$0")"
d=org.apache.maven.plugins:maven-dependency-plugin:3.8.1
rm -rf target/host
mvn -B -q package -DskipTests $d:copy-dependencies -DincludeScope=runtime -DoutputDirectory=target/host
mvn -B -q $d:copy -Dartifact=biz.aQute.bnd:biz.aQute.bnd:7.1.0 -Dmdep.stripVersion=true -DoutputDirectory=target
cd target
for f in host/*.jar; do
	unzip -p $f META-INF/MANIFEST.MF | grep -q Bundle-SymbolicName && continue
	n=${f#host/} v=${f##*-} v=${v%.jar} n=${n%-*}
	printf 'Export-Package: *;version=%s\nImport-Package: *;resolution:=optional\n' $v > wrap.bnd
	java -jar biz.aQute.bnd.jar wrap -b org.apache.${n/-/.} -v $v -p wrap.bnd -o $f.bar $f
	mv $f.bar $f
done
b=
for f in $PWD/host/*.jar $PWD/com.ralnelin.studio-1.0.0.jar $(cd ../../com.ralnelin.ui && pwd); do
	case $f in
	*/org.eclipse.osgi-[0-9]* | *launcher*) continue ;;
	*scr-* | *spifly* | *equinox.common-* | *equinox.event-*) s=@2:start ;;
	*core.runtime-*) s=@start ;;
	*) s= ;;
	esac
	b+=reference:file:$f$s,
done
mkdir -p config
cat > config/config.ini <<INI
osgi.bundles=${b%,}
osgi.bundles.defaultStartLevel=4
osgi.framework=file:$(ls $PWD/host/org.eclipse.osgi-[0-9]*)
osgi.clean=true
eclipse.application=org.eclipse.ui.ide.workbench
org.osgi.framework.bootdelegation=javax.xml.stream,javax.xml.stream.*
INI
exec java -jar host/org.eclipse.equinox.launcher-*.jar -configuration $PWD/config -data $PWD/workspace "$@"
