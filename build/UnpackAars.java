// Build step: Maven puts no AAR on a class path, so the classes.jar (and libs/*.jar) of each AAR
// in the first folder are extracted into the second, the compile and test output folder.
import java.io.*;
import java.nio.file.*;
import java.util.zip.*;

public class UnpackAars {
  public static void main(String[] args) throws IOException {
    Path out = Paths.get(args[1]);
    File[] aars = new File(args[0]).listFiles((dir, name) -> name.endsWith(".aar"));
    if (aars == null) return;
    for (File aar : aars) {
      try (ZipFile zip = new ZipFile(aar)) {
        for (ZipEntry entry : java.util.Collections.list(zip.entries())) {
          String name = entry.getName();
          if (name.equals("classes.jar") || (name.startsWith("libs/") && name.endsWith(".jar"))) {
            extract(new ZipInputStream(zip.getInputStream(entry)), out);
          }
        }
      }
    }
  }

  private static void extract(ZipInputStream jar, Path out) throws IOException {
    for (ZipEntry entry; (entry = jar.getNextEntry()) != null; ) {
      if (entry.isDirectory() || entry.getName().startsWith("META-INF/")) continue;
      Path target = out.resolve(entry.getName()).normalize();
      if (!target.startsWith(out)) continue;
      Files.createDirectories(target.getParent());
      Files.copy(jar, target, StandardCopyOption.REPLACE_EXISTING);
    }
  }
}
