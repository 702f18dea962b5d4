// Stand-in for the quotes server that UpdateApp posts to, which can't be had here.
// Run: java stubs/QuotesServer.java PORT DATAFILE
// It answers POST /quotesforall.php with the categories, authors and quotes of DATAFILE whose ids are above
// the posted cat_index, author_index and quote_index. DATAFILE has one record a line, fields tab-separated:
// category cat_id cat_name lang_id / author author_id author_name wiki_link / quote quote_id cat_id author_id text
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.TreeMap;

public class QuotesServer {

	static String str(String s) {
		return "\""+s.replace("\\", "\\\\").replace("\"", "\\\"")+"\"";
	}

	public static void main(String[] args) throws Exception {
		HttpServer server=HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/quotesforall.php", exchange -> {
			Map<String, Integer> index=new HashMap<>();
			for(String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&"))
				index.put(pair.split("=")[0], Integer.parseInt(pair.split("=")[1]));
			List<String[]> records=new ArrayList<>();
			Map<String, String> names=new HashMap<>();
			for(String line : Files.readAllLines(Path.of(args[1]), StandardCharsets.UTF_8)){
				String[] f=line.split("\t");
				records.add(f);
				names.put(f[0]+f[1], f[2]);
			}
			StringJoiner cats=new StringJoiner(",", "[", "]"), authors=new StringJoiner(",", "[", "]");
			StringJoiner quotes=new StringJoiner(",", "[", "]"), update=new StringJoiner(",", "[", "]");
			Map<String, Integer> counts=new TreeMap<>();
			for(String[] f : records){
				int id=Integer.parseInt(f[1]);
				if(f[0].equals("category") && id>index.get("cat_index"))
					cats.add("{\"cat_id\":"+id+",\"cat_name\":"+str(f[2])+",\"lang_id\":"+f[3]+"}");
				else if(f[0].equals("author") && id>index.get("author_index"))
					authors.add("{\"author_id\":"+id+",\"author_name\":"+str(f[2])+",\"wiki_link\":"+str(f[3])+"}");
				else if(f[0].equals("quote") && id>index.get("quote_index")){
					quotes.add("{\"quote_id\":"+id+",\"quote\":"+str(f[4])+",\"cat_id\":"+f[2]+",\"author_id\":"+f[3]
						+",\"author_name\":"+str(names.get("author"+f[3]))+"}");
					counts.merge(f[2], 1, Integer::sum);
				}
			}
			for(Map.Entry<String, Integer> e : counts.entrySet())
				update.add("{\"count\":"+e.getValue()+",\"cat_name\":"+str(names.get("category"+e.getKey()))+"}");
			byte[] body=("{\"catlist\":"+cats+",\"authorlist\":"+authors+",\"list\":"+quotes+",\"update\":"+update+"}")
				.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
	}
}
