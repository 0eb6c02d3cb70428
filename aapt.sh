#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars (classes into target/classes, the test ones into
# target/test-classes), then links their resources with src/main/res and src/main/assets by aapt2 into
# target/app.ap_ and writes R.java for the app, for im.getsocial.sdk.ui and for each library package.
set -e
framework=${1:-/usr/share/android-framework-res/framework-res.apk}
t=target
mkdir -p $t/aar $t/classes $t/test-classes $t/generated-sources/r
links=() packages=im.getsocial.sdk.ui
for aar in $t/aars/*.aar $t/test-aars/*.aar; do
  name=$(basename "$aar" .aar) dir=$t/aar/$(basename "$aar" .aar)
  classes=$t/classes
  [[ $aar == $t/test-aars/* ]] && classes=$t/test-classes
  if [ ! -d "$dir" ]; then
    unzip -qo "$aar" -d "$dir"
  fi
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $classes -x 'META-INF/*'
  if [ -d "$dir/res" ] && [ -n "$(ls "$dir/res")" ]; then
    [ -f "$dir.zip" ] || aapt2 compile --dir "$dir/res" -o "$dir.zip"
    links+=(-R "$dir.zip")
  fi
  if [ -s "$dir/R.txt" ]; then
    packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  fi
done
if [ -d src/main/res ]; then
  rm -f $t/app-res.zip
  aapt2 compile --dir src/main/res -o $t/app-res.zip
  links+=(-R $t/app-res.zip)
fi
[ -d src/main/assets ] && links+=(-A src/main/assets)
aapt2 link -o $t/app.ap_ --manifest src/main/AndroidManifest.xml -I "$framework" --auto-add-overlay \
  "${links[@]}" --java $t/generated-sources/r --extra-packages "$packages"
