#!/bin/sh
# The Android build steps Maven lacks (AARs, resources, R classes, Capacitor), then the test.
set -e
npm ci
mvn -q dependency:copy-dependencies -DoutputDirectory=target/deps
cd target
c=../node_modules/@capacitor/android/capacitor/src/main
mkdir -p res aar
aapt2 compile --dir $c/res -o res/capacitor.zip
for a in deps/*.aar; do
 n=$(basename $a .aar)
 unzip -qo $a -d aar/$n
 unzip -qo aar/$n/classes.jar -d classes
 if [ -d aar/$n/res ]; then aapt2 compile --dir aar/$n/res -o res/$n.zip; fi
done
p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' aar/*/AndroidManifest.xml | paste -sd:)
awk '/class/{t=$5} / int /{if(t=="style")gsub(/_/,".",$4);printf "dev.jalrizo.durio:%s/%s = 0x%x\n",t,$4,$6}' ../src/main/java/dev/jalrizo/durio/R.java >ids
aapt2 compile --dir ../src/main/res -o app.zip
aapt2 link -o app.apk -I deps/android-all* --manifest ../src/main/AndroidManifest.xml res/*.zip -R app.zip --auto-add-overlay -A ../src/main/assets -A $c/assets --stable-ids ids --java gen --custom-package com.getcapacitor.android --extra-packages $p
javac -nowarn -d classes -cp "deps/*:classes" $(find gen $c/java -name '*.java')
cd ..
mvn test
