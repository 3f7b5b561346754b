/*
 * Reads the bundled levels.xml asset with dom4j and answers queries against it. loadLevel pushes
 * one level's star limits, points and edges into a GameManager, and the two counters report how
 * many volumes and levels exist. Every public method parses the whole file again through
 * getLevelDocument, so nothing is cached between calls.
 */
package cz.jalsalin.android.entangledgame;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;

public class GameParser {
	public static void loadLevel(Context context, GameManager gameManager, int levelVolume, int levelID) {
		Document document = getLevelDocument(context);
		// For volume 2 and level 5 the XPath is //volume[@id='2']/level[@id='5']. When nothing
		// matches, dom4j returns null and the next line throws NullPointerException.
		Node levelNode = document.selectSingleNode("//volume[@id='" + levelVolume + "']/level[@id='" + levelID + "']");
		Node starNode = levelNode.selectSingleNode("stars");
		
		int twoStarLimit = Integer.valueOf(starNode.selectSingleNode("@two").getText());
		int threeStarLimit = Integer.valueOf(starNode.selectSingleNode("@three").getText());
		gameManager.setTwoStarLimit(twoStarLimit);
		gameManager.setThreeStarLimit(threeStarLimit);
		
		List<Node> points=levelNode.selectNodes("points/point");
		// Points are built first and indexed by name so that the edges, read afterwards, can look
		// up both ends. An edge naming an unknown point gets a null end.
		Map<String, ItemView> itemViewMap = new HashMap<String, ItemView>();
		for (Node pointNode : points) {
			String pointName = pointNode.selectSingleNode("@name").getText();
			int pointMyX = Integer.valueOf(pointNode.selectSingleNode("@x").getText());
			int pointMyY = Integer.valueOf(pointNode.selectSingleNode("@y").getText());
			ItemView iv = gameManager.createItemView(pointName, pointMyX, pointMyY);
			itemViewMap.put(pointName, iv);
		}

		List<Node> edges=levelNode.selectNodes("edges/edge");
		for (Node node : edges) {
			String p1Name = node.selectSingleNode("@p1").getText();
			String p2Name = node.selectSingleNode("@p2").getText();
			gameManager.addEdge(new Edge(itemViewMap.get(p1Name), itemViewMap.get(p2Name)));
		}
	}
	
	public static int getNumberOfVolumes(Context context) {
		Document document = getLevelDocument(context);
		List<Node> volumes = document.selectNodes("/levels/volume");
		return volumes.size();
	}	
	
	public static int getNumberOfLevels(Context context, int volume) {
		Document document = getLevelDocument(context);
		// Counts the level elements of the volume whose id matches, giving 0 when that volume is
		// absent.
		List<Node> levels = document.selectNodes("/levels/volume[@id=\""+volume+"\"]/level");
		return levels.size();
	}	
	
	public static Document getLevelDocument(Context context) {
		Document document=null;
		try {
			SAXReader reader = new SAXReader();
			try (InputStream stream = context.getAssets().open("levels.xml")) {
				document = reader.read(stream);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (DocumentException e) {
		}
		return document;
	}

}
