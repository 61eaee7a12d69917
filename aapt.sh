set -e
t=target; res=(); pk=()
for a in $t/aar/*.aar; do
  d=${a%.aar}; rm -rf $d; unzip -qo $a -d $d; unzip -qo $d/classes.jar -d $t/classes
  [ -d $d/res ] && res+=(-S $d/res)
  pk+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml))
done
g=$t/generated-sources/r; b=$g/cn/callalin/joinad/core/databinding; mkdir -p $b
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  --extra-packages $(IFS=:; echo "${pk[*]}") -I /usr/share/android-framework-res/framework-res.apk -J $g -F $t/resources.ap_
for l in src/main/res/layout/*.xml; do
  n=$(basename $l .xml | sed -E 's/(^|_)(.)/\U\2/g')Binding
  v=$(sed -nE 's/.*<([A-Za-z.]+) android:id="@\+id\/(\w+)".*/\1 \2/p' $l)
  { echo "package cn.callalin.joinad.core.databinding;import android.view.*;import android.widget.*;import cn.callalin.joinad.core.R;"
    echo "public final class $n{public final View root;"
    echo "$v" | while read c i; do echo "public final $c $i;"; done
    echo "private $n(View root){this.root=root;"
    echo "$v" | while read c i; do echo "$i=root.findViewById(R.id.$i);"; done
    echo "}public static $n inflate(LayoutInflater i){return new $n(i.inflate(R.layout.$(basename $l .xml),null));}}"
  } > $b/$n.java
done
