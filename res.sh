set -e
cd target
rm -rf aar gen
mkdir -p aar gen classes
res=() packages=
for a in $(tr : ' ' < aars.txt); do
  d=aar/$(basename $a .aar)
  unzip -qo $a -d $d
  unzip -qo $d/classes.jar -d classes
  if [ -d $d/res ]; then
    grep -rl '<id name' $d/res | xargs -r sed -i 's|<id name=\("[^"]*"\)/>|<item type="id" name=\1/>|'
    res+=(-S $d/res)
  fi
  p=$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2)
  if [ -s $d/R.txt ] && [ $p != androidx.fragment ]; then packages=$packages:$p; fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M ../src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S ../src/main/res "${res[@]}" \
  -J gen --extra-packages ${packages#:} -F resources.ap_
rm gen/com/zendator/seba/R.java
