/*
 * Measures how far the co-clustering hierarchies computed on noisy datasets drift from the
 * hierarchy computed without noise. main reads the reference hierarchy once. Then, for each noise
 * standard deviation, it reads the matching result file, pads the hierarchy with fewer levels so
 * both have the same depth, and passes both hierarchies and their per-level item maps to
 * TreeComparator. getCoClusters parses a hierarchy file and, as a side effect, appends one
 * item-to-co-cluster map per level to trueItemToCocluster or itemToCocluster, so each list must
 * exist before the call that fills it. Per-level and adjacent-level scores go to a text report and
 * to seven CSV files.
 */
package dalbeVik.start;

import dalbeVik.objects.clusters.CoCluster;
import dalbeVik.objects.items.Gene;
import dalbeVik.objects.items.Item;
import dalbeVik.objects.items.Mirna;
import dalbeVik.var.Utility;

import com.csvreader.CsvWriter;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Class used for executing the experiment that compare the results obtained in 
 * the generated artificial datasets without noise and the results obtained
 * introducing noise to the datasets.
 *
 */
public class ResultsComparatorExperiments {
	
	/**
	 * One map per hierarchy level, in level order, from each gene or miRNA to the co-clusters of
	 * that level that contain it. getCoClusters fills it for the noisy result being compared, and
	 * main replaces it with a fresh list for each noise level.
	 */
	static List<Map<Item, Set<CoCluster>>> itemToCocluster;
	/**
	 * The same per-level maps for the reference hierarchy; main creates this list once, before the
	 * reference file is read, and reuses it for every noise level.
	 */
	static List<Map<Item, Set<CoCluster>>> trueItemToCocluster;
	
	/**
	 * Digits argument passed to Utility.approx for every averaged score.
	 */
	private static int decimalPrecision = 4;

	public static void main(String[] argv) throws Exception{
		// Reference hierarchy, computed on the dataset with zero noise. Each noisy result path is
		// pathResults plus the deviation value plus the same suffix, so 0.01 gives
		// "output/generatedDataset0.01.txt - 0.2 - Compactness - Compactness.coclus".
		String pathTrue = "output/generatedDataset0.0.txt - 0.2 - Compactness - Compactness.coclus";
		String pathResults = "output/generatedDataset";
		
		String pathOutput = "output/results.txt";
		String pathCSVResults = "output/csvResults.csv";
		String pathCSVPre = "output/csvPre.csv";
		String pathCSVRec = "output/csvRec.csv";
		String pathCSVAcc = "output/csvAcc.csv";
		String pathCSVHPre = "output/csvHPre.csv";
		String pathCSVHRec = "output/csvHRec.csv";
		String pathCSVHAcc = "output/csvHAcc.csv";
		
		// In the per-level CSVs each row is one noise level: the deviation first, then one score
		// per level. The H-prefixed files hold one score per pair of adjacent levels instead.
		CsvWriter preWriter = new CsvWriter(pathCSVPre);
		CsvWriter recWriter = new CsvWriter(pathCSVRec);
		CsvWriter accWriter = new CsvWriter(pathCSVAcc);
		CsvWriter hPreWriter = new CsvWriter(pathCSVHPre);
		CsvWriter hRecWriter = new CsvWriter(pathCSVHRec);
		CsvWriter hAccWriter = new CsvWriter(pathCSVHAcc);
		CsvWriter resWriter = new CsvWriter(pathCSVResults);
	
		// Must exist before the reference tree is read, because getCoClusters appends its level
		// maps to this list.
		ResultsComparatorExperiments.trueItemToCocluster = new ArrayList<>();
		
		BufferedWriter out = new BufferedWriter(new FileWriter(pathOutput));
		
		//List of noise standard deviations taken into account
		Float[] stdDevs = new Float[] {0.005f, 0.01f, 0.02f, 0.03f, 0.04f, 0.05f, 0.06f, 0.07f, 0.08f, 0.09f, 0.1f, 0.11f, 0.12f, 0.13f, 0.14f, 0.15f, 0.16f, 0.17f, 0.18f, 0.19f, 0.2f, 0.21f, 0.22f, 0.23f, 0.24f, 0.25f, 0.26f, 0.27f, 0.28f, 0.29f, 0.3f};

		//Reading original hierarchy
		List<List<CoCluster>> trueTree = getCoClusters(pathTrue, true);
		
		Float[] hprecisions = new Float[stdDevs.length];
		Float[] hrecalls = new Float[stdDevs.length];
		Float[] haccuracies = new Float[stdDevs.length];

		Float[] macroprecisions = new Float[stdDevs.length];
		Float[] macrorecalls = new Float[stdDevs.length];
		
		Float[] microprecisions = new Float[stdDevs.length];
		Float[] microrecalls = new Float[stdDevs.length];
		
		Float[] accuracies = new Float[stdDevs.length];
		
		// Column labels are the deviation column followed by one column per reference level, each
		// named by its index.
		String[] header = new String[trueTree.size()+1];
		header[0] = "Noise STD Dev";
		for(Integer j = 0; j < trueTree.size(); j++) {
			header[j+1] = j.toString();
		}
		
		preWriter.writeRecord(header);
		recWriter.writeRecord(header);
		accWriter.writeRecord(header);
		
		// Relabels the columns for adjacent-level pairs. The upper index goes through Float, so
		// the labels read "0-1.0", "1-2.0", and so on.
		for(Integer j = 0; j < trueTree.size()-1; j++) {
			header[j+1] = j.toString()+"-"+(new Float(j+1)).toString();
		}
		
		hPreWriter.writeRecord(header);
		hRecWriter.writeRecord(header);
		hAccWriter.writeRecord(header);
		
		//*******************
		//Clustering results obtained adding noise taken with a threshold that varies
		for(int i = 0; i < stdDevs.length; i++) {
			Float stdDev = stdDevs[i];
			System.out.println("CURRENT: "+stdDev);
			
			// A fresh list, so the maps read for this noise level start at index 0 and line up
			// with the levels of currentTree.
			itemToCocluster = new ArrayList<>();
			String pathResult = pathResults + stdDev+".txt - 0.2 - Compactness - Compactness.coclus";
			List<List<CoCluster>> currentTree = getCoClusters(pathResult, false);
			
			// Works on a copy, so padding the reference tree for one noise level leaves trueTree
			// itself unchanged.
			List<List<CoCluster>> tempTrueTree = new ArrayList<>(trueTree);
			
			// A level-by-level comparison needs both trees at the same depth, so the shorter tree
			// repeats its deepest level. Example: a result with 3 levels against a reference with
			// 5 gets level 2 appended twice, and its level-2 map likewise, giving 5 levels each.
			if(currentTree.size() < tempTrueTree.size()) {
				System.out.println("Extending current tree...");
				int lastIndex = currentTree.size()-1;
				for(int j =0; j < tempTrueTree.size()-currentTree.size(); j++) {
					currentTree.add(currentTree.get(lastIndex));
					itemToCocluster.add(itemToCocluster.get(lastIndex));
	
				}
			}
			else if(currentTree.size() > tempTrueTree.size()) {
				// The same padding is applied to the reference copy when the noisy result has more
				// levels.
				System.out.println("Extending true tree...");
				int lastIndex = tempTrueTree.size()-1;
				for(int j =0; j < currentTree.size()-tempTrueTree.size(); j++) {
					tempTrueTree.add(tempTrueTree.get(lastIndex));
					trueItemToCocluster.add(trueItemToCocluster.get(lastIndex));
				}
			}
			
			out.write("Noise Std Deviation: "+stdDev+"\n");
			// Scores are read from this comparator by level index; by now both trees and both map
			// lists have currentTree.size() entries.
			TreeComparator tc = new TreeComparator(tempTrueTree, currentTree, itemToCocluster, trueItemToCocluster);		
			
			out.write("Single Level Quality\n");
			out.write("-------------------------------------------\n");
						
			// Starts this noise level's row: each write below appends a field, and endRecord
			// closes the row.
			preWriter.write(stdDev.toString());
			recWriter.write(stdDev.toString());
			accWriter.write(stdDev.toString());
			
			Float avgPrecision = 0.0f;
			Float avgRecall = 0.0f;
			Float avgAccuracy = 0.0f;
			Float avgMicroPrecision = 0.0f;
			Float avgMicroRecall = 0.0f;
			
			// Each level's macro and micro scores are also summed for the averages stored after
			// the loop.
			for(int j = 0; j < currentTree.size(); j++) {
				Float precision = tc.getPrecision(j);
				Float recall = tc.getRecall(j);
				Float accuracy = tc.getAccuracy(j);
				Float microPrecision = tc.getMicroPrecision(j);
				Float microRecall = tc.getMicroRecall(j);
				
				out.write("	Level "+j+"\n");
				out.write("		Macro Pre:	"+precision+"\n");
				out.write("		Macro Rec:	"+recall+"\n");
				out.write("		Micro Pre:	"+microPrecision+"\n");
				out.write("		Micro Rec:	"+microRecall+"\n");
				out.write("		Acc:	"+accuracy+"\n\n");
				
				preWriter.write(precision.toString());
				recWriter.write(recall.toString());
				accWriter.write(accuracy.toString());
				
				avgPrecision += precision;
				avgRecall += recall;
				avgAccuracy += accuracy;
				avgMicroPrecision += microPrecision;
				avgMicroRecall += microRecall;
			}
			
			
			preWriter.endRecord();
			recWriter.endRecord();
			accWriter.endRecord();
		
			// Averages over every level of the padded tree, so a repeated deepest level counts
			// once per copy. Each result is passed through Utility.approx and kept for the
			// summary.
			macroprecisions[i] = avgPrecision = Utility.approx(avgPrecision/currentTree.size(), decimalPrecision);
			macrorecalls[i] = avgRecall = Utility.approx(avgRecall/currentTree.size(), decimalPrecision);
			microprecisions[i] = avgMicroPrecision = Utility.approx(avgMicroPrecision/currentTree.size(), decimalPrecision);
			microrecalls[i] = avgMicroRecall = Utility.approx(avgMicroRecall/currentTree.size(), decimalPrecision);
			accuracies[i] = avgAccuracy = Utility.approx(avgAccuracy/currentTree.size(), decimalPrecision);
			
			out.write("\n\n\n");
			out.write("Hierarchy Level Quality\n");
			out.write("-------------------------------------------\n");
			float avgTreePrecision = 0.0f;
			float avgTreeRecall = 0.0f;			
			float avgTreeAccuracy = 0.0f;

			hPreWriter.write(stdDev.toString());
			hRecWriter.write(stdDev.toString());
			hAccWriter.write(stdDev.toString());
			
			// Adjacent-level scores compare level j with level j+1, so n levels give n-1 pairs;
			// for example, 4 levels give pairs 0-1, 1-2 and 2-3.
			for(int j = 0; j < currentTree.size()-1; j++) {
				Float levelsPrecision = tc.getHierarchyPrecision(j);
				Float levelsRecall = tc.getHierarchyRecall(j);
				Float levelsAccuracy = tc.getHierarchyAccuracy(j);
				
				out.write("	Level: "+j+" - "+(j+1)+"\n");
				out.write("		Pre:	"+levelsPrecision+"\n");
				out.write("		Rec:	"+levelsRecall+"\n");
				out.write("		Acc:	"+levelsAccuracy+"\n\n");
				
				hPreWriter.write(levelsPrecision.toString());
				hRecWriter.write(levelsRecall.toString());
				hAccWriter.write(levelsAccuracy.toString());
				
				avgTreePrecision+= levelsPrecision;
				avgTreeRecall += levelsRecall;
				avgTreeAccuracy += levelsAccuracy;
			}
			
			hPreWriter.endRecord();
			hRecWriter.endRecord();
			hAccWriter.endRecord();
		
			
			// Divides by the number of pairs; with a single level there are no pairs, and the
			// float division 0/0 yields NaN.
			hprecisions[i] = avgTreePrecision = Utility.approx(avgTreePrecision/(currentTree.size()-1), decimalPrecision);
			hrecalls[i]  = avgTreeRecall = Utility.approx(avgTreeRecall/(currentTree.size()-1), decimalPrecision);
			haccuracies[i] = avgTreeAccuracy = Utility.approx(avgTreeAccuracy/(currentTree.size()-1), decimalPrecision);
			
			out.write("Avg Pre:	"+ avgTreePrecision+"\n");
			out.write("Avg Rec:	"+avgTreeRecall+"\n");
			out.write("Avg Acc:	"+avgTreeAccuracy+"\n");

			out.write("-------------------------------------------\n\n\n");
			
		}
		
		out.write("Summary:\n");
		out.write("-------------------------------------------\n\n");
		
		// Summary CSV with one row per noise level, holding the averaged single-level and
		// hierarchy scores.
		String[] line = new String[] {"Noise STD Dev", "Macro Pre", "Macro Rec", "Micro Pre", "Micro Rec", "Accuracy", "Hierarchy Pre", "Hierarchy Rec", "Hierarchy Acc"};
		
		resWriter.writeRecord(line);
		
		for(int i =0; i<stdDevs.length; i++) {
			out.write("Noise: "+stdDevs[i]+"\n");	
			out.write("	Avg Macro Pre:	"+macroprecisions[i]+"\n");
			out.write("	Avg Macro Rec:	"+macrorecalls[i]+"\n");
			out.write("	Avg Micro Pre:	"+microprecisions[i]+"\n");
			out.write("	Avg Micro Rec:	"+microrecalls[i]+"\n");
			out.write("	Avg Acc:	"+accuracies[i]+"\n\n");
			
			out.write("	Avg Hierarchy Pre:	"+hprecisions[i]+"\n");
			out.write("	Avg Hierarchy Rec:	"+hrecalls[i]+"\n");
			out.write("	Avg Hierarchy Acc:	"+haccuracies[i]+"\n\n");
			
			line = new String[] {stdDevs[i].toString(), macroprecisions[i].toString(), macrorecalls[i].toString(), 
										microprecisions[i].toString(), microrecalls[i].toString(), 
										accuracies[i].toString(), hprecisions[i].toString(), hrecalls[i].toString(), 
										haccuracies[i].toString()};
			resWriter.writeRecord(line);
		}
		
		out.write("-------------------------------------------\n\n\n");
		
		// Closing flushes the buffered text report and finishes each CSV file.
		out.close();
		resWriter.close();
		
		preWriter.close();
		recWriter.close();
		accWriter.close();
		
		hPreWriter.close();
		hRecWriter.close();
		hAccWriter.close();
	}
	
	/**
	 * Parse the hierarchy of co-clusters from a .xml file
	 * 
	 * @param path path of the .xml file
	 * @param trueTree true if it is the true tree (starting one) or false if it is a computed tree
	 * @return the hierarchy of co-clusters
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws IOException
	 */
	static List<List<CoCluster>> getCoClusters(String path, boolean trueTree) throws ParserConfigurationException, SAXException, IOException {
		// Holds one list of co-clusters per LEVEL element, in document order; index i here matches
		// index i of the map list this call appends to.
		List<List<CoCluster>> res = new ArrayList<>();
		
		/* Creating the document builder */
		File fXmlFile = new File(path);
		DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		/* External entities and DTDs are not resolved */
		dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		dbFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		dbFactory.setExpandEntityReferences(false);
		DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
		Document doc = dBuilder.parse(fXmlFile);
		// Merges adjacent text nodes, so the DOM walk below sees one node per run of text.
		doc.getDocumentElement().normalize();

		// LEVEL elements are collected from anywhere in the document, in document order, and that
		// order fixes the level numbering.
		NodeList levelList = doc.getElementsByTagName("LEVEL");
		for(int i=0; i < levelList.getLength(); i++) {
			
			// Built fresh for each level, so an item's co-cluster set covers only the co-clusters
			// of this level.
			Map<Item, Set<CoCluster>> map = new HashMap<Item, Set<CoCluster>>();
			
			Node levelNode = levelList.item(i);
			List<CoCluster> levelCoClusters = new ArrayList<>();
			NodeList coclusterList = levelNode.getChildNodes();
			for(int j=0; j < coclusterList.getLength(); j++) {
				Node coclusterNode = coclusterList.item(j);
				// Every element child of a level becomes a co-cluster named by its name attribute,
				// whatever its tag; whitespace text nodes fail this check and are skipped.
				if(coclusterNode.getNodeType() == Node.ELEMENT_NODE) {
					String name = ((Element)coclusterNode).getAttribute("name");
					CoCluster tempCoCluster = new CoCluster(name);
					
					NodeList objectsList = coclusterNode.getChildNodes();
					for(int k = 0; k < objectsList.getLength(); k++) {
						Node objectNode = objectsList.item(k);
						// Only GENE and MIRNA children add members; any other element is ignored.
						if(objectNode.getNodeType() == Node.ELEMENT_NODE) {
							if(((Element)objectNode).getTagName().equals("GENE")) {
								Gene gene = new Gene(((Element)objectNode).getAttribute("name"));
								
								 // An item may sit in several co-clusters of the same level, so
								 // its entry collects a set. Finding an earlier entry with a newly
								 // built Gene relies on Item equality, and the put stores the set
								 // when it was just created.
								 Set<CoCluster> tempSet = map.get(gene);
								 if(tempSet == null) {
									 tempSet = new HashSet<>();
								 }
								 tempSet.add(tempCoCluster);
								 map.put(gene, tempSet);
								 tempCoCluster.addGene(gene);
							}
							else if(((Element)objectNode).getTagName().equals("MIRNA")) {
								Mirna mirna = new Mirna(((Element)objectNode).getAttribute("name"));
								
								 Set<CoCluster> tempSet = map.get(mirna);
								 if(tempSet == null) {
									 tempSet = new HashSet<>();
								 }
								 tempSet.add(tempCoCluster);
								 map.put(mirna, tempSet);
								 tempCoCluster.addMirna(mirna);
							}
						}
					}
					levelCoClusters.add(tempCoCluster);
				}
			}
			
			// The flag chooses which shared list receives this level's map.
			if(trueTree)ResultsComparatorExperiments.trueItemToCocluster.add(map);
			else ResultsComparatorExperiments.itemToCocluster.add(map);
			res.add(levelCoClusters);
		}
		
		
		return res;
	}

}
