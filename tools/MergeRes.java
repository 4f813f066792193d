/*
 * Merges the given res folders in argument order, so earlier folders take precedence. Within each,
 * subfolders and files are walked in sorted order. Files outside values folders are copied under
 * their folder and base name, and the XML among them is scanned for new ids. Values XML goes
 * through mergeValues into one keyed map per folder, with styleables passed through fixStyleable.
 * The static sets are shared by all of these steps. At the end each values folder is written as a
 * single merged.xml, and the plain values folder also gets an id item for each scanned id.
 */
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * Build helper: merges several Android res folders (the app's first, then the libraries') into one folder that
 * Debian's aapt (aapt1) accepts. The first definition of a resource wins. Rewrites what aapt1 rejects in resources
 * made for aapt2: {@code <id>} tags, attrs defined twice, formats on android: attrs in styleables, forward @id refs.
 * Usage: java tools/MergeRes.java OUT_DIR RES_DIR...
 */
public class MergeRes {
    /**
     * Captures the name after "@+id/", e.g. "@+id/title" yields "title"; letters, digits,
     * underscore and dot only.
     */
    static final Pattern NEW_ID = Pattern.compile("@\\+id/([A-Za-z0-9_.]+)");
    /**
     * Attr names that already carry a definition, across all folders and files, shared by
     * mergeValues and fixStyleable; a name defined in values is therefore also treated as defined
     * in values-v21.
     */
    static final Set<String> definedAttrs = new HashSet<>();
    /**
     * A TreeSet, so the id items come out sorted by name.
     */
    static final Set<String> ids = new TreeSet<>();
    /**
     * Prefixed xmlns declarations from every values root; a prefix seen again overwrites the
     * earlier URI, and all of them go on every merged root.
     */
    static final Map<String, String> namespaces = new TreeMap<>();

    public static void main(String[] args) throws Exception {
        File out = new File(args[0]);
        // Folder name, then "type/name" key, then element; linked maps keep first-seen order in
        // the output.
        Map<String, Map<String, Element>> values = new LinkedHashMap<>();
        Map<String, Document> docs = new HashMap<>();
        Set<String> files = new HashSet<>();
        for (int i = 1; i < args.length; i++) {
            File res = new File(args[i]);
            File[] dirs = res.listFiles(File::isDirectory);
            // listFiles gives null when the argument is not a readable directory, so that argument
            // is skipped.
            if (dirs == null) continue;
            // Sorting fixes the order, which listFiles leaves unspecified, so which duplicate wins
            // does not vary between runs.
            Arrays.sort(dirs);
            for (File dir : dirs) {
                File[] fs = dir.listFiles(File::isFile);
                if (fs == null) continue;
                Arrays.sort(fs);
                for (File f : fs) {
                    if (dir.getName().startsWith("values")) {
                        if (f.getName().endsWith(".xml")) mergeValues(dir.getName(), f, values, docs);
                    } else {
                        // Everything from the first dot is dropped, so "a.png", "a.xml" and
                        // "a.9.png" in one folder share the key "a" and only the first is copied.
                        String key = dir.getName() + "/" + f.getName().replaceAll("\\..*$", "");
                        if (!files.add(key)) continue;
                        File target = new File(out, dir.getName() + "/" + f.getName());
                        target.getParentFile().mkdirs();
                        Files.copy(f.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                        if (f.getName().endsWith(".xml")) {
                            // Only copied files are scanned; a skipped duplicate contributes no
                            // ids.
                            Matcher m = NEW_ID.matcher(Files.readString(f.toPath()));
                            while (m.find()) ids.add(m.group(1));
                        }
                    }
                }
            }
        }
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.INDENT, "yes");
        for (Map.Entry<String, Map<String, Element>> e : values.entrySet()) {
            // Collected elements belong to their source documents, so each is brought in through
            // importNode.
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element root = doc.createElement("resources");
            doc.appendChild(root);
            namespaces.forEach(root::setAttribute);
            for (Element el : e.getValue().values()) root.appendChild(doc.importNode(el, true));
            // Id items go only into the plain values folder, skipping names already kept there
            // under "id/", the key typeOf gives an id item.
            if (e.getKey().equals("values")) {
                for (String id : ids) {
                    if (e.getValue().containsKey("id/" + id)) continue;
                    Element item = doc.createElement("item");
                    item.setAttribute("type", "id");
                    item.setAttribute("name", id);
                    root.appendChild(item);
                }
            }
            File target = new File(out, e.getKey() + "/merged.xml");
            target.getParentFile().mkdirs();
            t.transform(new DOMSource(doc), new StreamResult(target));
        }
    }

    /**
     * Maps a tag to its resource type for keys, so item type="dimen" name="x" and dimen name="x"
     * both key as "dimen/x".
     */
    static String typeOf(Element el) {
        String tag = el.getTagName();
        switch (tag) {
            case "item": return el.getAttribute("type");
            case "string-array": case "integer-array": case "array": return "array";
            case "declare-styleable": return "styleable";
            default: return tag;
        }
    }

    static void mergeValues(String folder, File f, Map<String, Map<String, Element>> values, Map<String, Document> docs)
            throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f);
        Map<String, Element> into = values.computeIfAbsent(folder, k -> new LinkedHashMap<>());
        NamedNodeMap rootAttrs = doc.getDocumentElement().getAttributes();
        for (int i = 0; i < rootAttrs.getLength(); i++) {
            // Only prefixed declarations are kept; a default xmlns is not collected.
            if (rootAttrs.item(i).getNodeName().startsWith("xmlns:")) {
                namespaces.put(rootAttrs.item(i).getNodeName(), rootAttrs.item(i).getNodeValue());
            }
        }
        NodeList nodes = doc.getDocumentElement().getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            if (!(nodes.item(i) instanceof Element)) continue;
            Element el = (Element) nodes.item(i);
            if (el.getTagName().equals("eat-comment") || el.getTagName().equals("skip")) continue;
            // The replacement item is created in the same document as the rest, so it imports like
            // any other element.
            if (el.getTagName().equals("id")) {
                Element item = doc.createElement("item");
                item.setAttribute("type", "id");
                item.setAttribute("name", el.getAttribute("name"));
                el = item;
            }
            String key = typeOf(el) + "/" + el.getAttribute("name");
            if (el.getTagName().equals("attr")) {
                // Attrs are deduplicated by name alone in every folder, not by folder key.
                if (!definedAttrs.add(el.getAttribute("name"))) continue;
            } else if (el.getTagName().equals("declare-styleable")) {
                // fixStyleable also runs on the first styleable of a name, so its repeated
                // definitions and android: formats are stripped; later ones are folded into it and
                // dropped.
                Element first = into.get(key);
                fixStyleable(el, first);
                if (first != null) continue;
            } else if (into.containsKey(key)) {
                continue;
            }
            into.put(key, el);
        }
    }

    /** Strips second definitions and android: formats; with a first styleable of the name, adds the new attrs to it. */
    static void fixStyleable(Element styleable, Element first) {
        Set<String> have = new HashSet<>();
        if (first != null) {
            NodeList fa = first.getElementsByTagName("attr");
            for (int i = 0; i < fa.getLength(); i++) have.add(((Element) fa.item(i)).getAttribute("name"));
        }
        NodeList attrs = styleable.getElementsByTagName("attr");
        List<Element> list = new ArrayList<>();
        // The NodeList is live, so it is copied into a list before any attr is changed.
        for (int i = 0; i < attrs.getLength(); i++) list.add((Element) attrs.item(i));
        for (Element a : list) {
            String name = a.getAttribute("name");
            // Counts as a definition if it has a format or any child nodes, such as enum or flag
            // entries.
            boolean defines = a.hasAttribute("format") || a.hasChildNodes();
            // "android:text" is always stripped and never recorded; a second "color" with a format
            // becomes a bare reference.
            if (name.startsWith("android:") || (defines && !definedAttrs.add(name))) {
                a.removeAttribute("format");
                while (a.hasChildNodes()) a.removeChild(a.getFirstChild());
            }
            // The new attr is imported because first may belong to a different parsed document.
            if (first != null && have.add(name)) first.appendChild(first.getOwnerDocument().importNode(a, true));
        }
    }
}
