#!/usr/bin/env bash
# Android resource step of the Maven build (run by exec-maven-plugin at generate-sources).
# Unpacks the AARs that maven-dependency-plugin copied to target/aars, puts their classes on the
# class path, makes Debian's aapt v1 link the app's and the libraries' resources into
# target/resources.apk with R classes in target/generated-sources/r, and tells Robolectric where
# the manifest and the resource apk are.
set -euo pipefail
framework=$1
t=$2
cd "$(dirname "$0")"
rm -rf $t/aar $t/generated-sources/r
mkdir -p $t/aar $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
res_args=() packages=()
for aar in $t/aars/test/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$t/aar/$name
  unzip -q -o "$aar" -d "$dir"
  if [ -f "$t/aars/main/$name.aar" ]; then classes=$t/classes; else classes=$t/test-classes; fi
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes"
  done
  [ "$classes" = "$t/classes" ] || continue
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  case "$package" in androidx.browser|com.downloader) ;; *) packages+=("$package") ;; esac
  if [ -d "$dir/res" ]; then
    # aapt v1 reads neither <id name=""/>, format= on android: attrs in declare-styleable, nor
    # references to ids that no layout declares.
    find "$dir/res" -name '*.xml' -path '*/values*' -exec perl -pi -e \
      's#<id name="([^"]*)"\s*/>#<item type="id" name="$1"/>#g;
       s{<attr\b[^>]*>}{my $a = $&; $a =~ s/\s+format="[^"]*"// if $a =~ /name="android:/; $a}ge' {} +
    find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    res_args+=(-S "$dir/res")
  fi
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -I "$framework" -S src/main/res "${res_args[@]}" "${assets[@]}" -J $t/generated-sources/r \
  -F $t/resources.apk --extra-packages "$(IFS=:; echo "${packages[*]}")"
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.apk
android_custom_package=com.downloader.vitmate.downloaderapp
PROPS
