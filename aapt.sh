set -e
t=target; res=(); pk=()
for a in $t/dependency/*.aar; do
  d=${a%.aar}; unzip -qo $a -d $d; unzip -qo $d/classes.jar -d $t/classes
  [ -d $d/res ] && res+=(-S $d/res)
  pk+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml))
done
g=$t/generated-sources/r; b=$g/cn/callalin/joinad/core/databinding; mkdir -p $b
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  --extra-packages $(IFS=:; echo "${pk[*]}") -I /usr/share/android-framework-res/framework-res.apk -J $g -F $t/resources.ap_
for l in src/main/res/layout/*.xml; do
  x=$(basename $l .xml); n=$(sed -E 's/(^|_)(.)/\U\2/g' <<< $x)Binding
  views() { sed -nE "s/.*<(\w+) android:id=\"@\+id\/(\w+)\".*/$1/p" $l; }
  echo "package cn.callalin.joinad.core.databinding;import android.view.*;import android.widget.*;import cn.callalin.joinad.core.R;
public final class $n{public final View root;$(views 'public final \1 \2;')
private $n(View root){this.root=root;$(views '\2=root.findViewById(R.id.\2);')}
public static $n inflate(LayoutInflater i){return new $n(i.inflate(R.layout.$x,null));}}" > $b/$n.java
done
