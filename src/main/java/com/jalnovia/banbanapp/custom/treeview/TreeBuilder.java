package com.jalnovia.banbanapp.custom.treeview;

import com.jalnovia.banbanapp.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Tree Builder, build tree structure and collect nodes
 *
 */
public class TreeBuilder {

    /**
     * Get nodes visible in ListView
     *
     * @param allNodes all the nodes
     * @return visible nodes that can be seen in ListView
     */
    public static List<Node> getVisibleNodes(List<Node> allNodes) {
        // Walks allNodes in list order, so the visible rows keep the depth-first order from
        // flattenTree and hidden nodes are just left out.
        List<Node> visibleNodes = new ArrayList<>();
        for (Node node : allNodes) {
            // if node is root or parent is expand, add this node
            if (node.isRoot() || node.isParentExpand()) {
                // Refreshes the icon because the expand flag may have been toggled since buildTree
                // last set it.
                updateIcon(node);
                visibleNodes.add(node);
            }
        }

        return visibleNodes;
    }

    /**
     * collect all nodes, add all nodes to result list
     *
     * @param result       result list
     * @param node         root node
     * @param expandLevel  nodes expand level
     * @param currentLevel current level
     */
    public static void collectNodes(List<Node> result, Node node, int expandLevel, int currentLevel) {

        // A parent is added before its children (pre-order), which is the row order the ListView
        // shows.
        result.add(node);

        // Roots are collected at level 1, so with expandLevel 2 the roots and their direct
        // children are expanded. This only ever sets the flag to true; deeper nodes keep whatever
        // flag they already have.
        if (expandLevel >= (currentLevel)) {
            node.setExpand(true);
        }

        if (node.isLeaf()) {
            return;
        }

        // Recursion depth equals the depth of the tree.
        for (int i = 0; i < node.getChildren().size(); i++) {
            //深度优先查找
            collectNodes(result, node.getChildren().get(i), expandLevel, currentLevel + 1);
        }
    }

    /**
     * @param nodes nodes
     * @return rootNodes return a list of root nodes
     */
    public static List<Node> getRootNodes(List<Node> nodes) {
        List<Node> rootNodes = new ArrayList<>();
        for (Node node : nodes) {
            if (node.isRoot())
                rootNodes.add(node);
        }
        return rootNodes;
    }

    /**
     * transform data list into node list, and build relation ships between nodes
     */
    public static <T> List<Node> buildTree(List<T> datas) throws IllegalArgumentException, IllegalAccessException {
        // Values come only from fields declared by the element's own class. getDeclaredFields does
        // not return inherited fields, so annotations on a superclass are not read.
        List<Node> nodes = new ArrayList<>();
        Node node;

        Class<?> clazz;
        for (T t : datas) {
            // Defaults used when no field carries the matching annotation: -1 for id, pid and
            // orgid, 0 for userid, null for the strings and false for isSelect.
            int id = -1;
            int pid = -1;
            String label = null;
            String userName = null;
            String phone = null;
            String photoUrl = null;
            boolean isSelect = false;
            String jobName = null;
            int userid = 0;
            String companyid = null;
            int orgid = -1;

            clazz = t.getClass();
            Field[] declaredFields = clazz.getDeclaredFields();

            for (Field field : declaredFields) {
                //obtain id column
                if (field.getAnnotation(NodeId.class) != null) {
                    // setAccessible lets private fields be read. getInt accepts only int or
                    // narrower integer fields; a long field throws IllegalArgumentException.
                    field.setAccessible(true);
                    id = field.getInt(t);
                    continue;
                }

                //obtain parent id column
                if (field.getAnnotation(NodeParentId.class) != null) {
                    field.setAccessible(true);
                    pid = field.getInt(t);
                    continue;
                }

                //obtain name column
                if (field.getAnnotation(NodeName.class) != null) {
                    field.setAccessible(true);
                    label = (String) field.get(t);
                    continue;
                }

                //obtain userName column
                if (field.getAnnotation(NodeUserName.class) != null) {
                    field.setAccessible(true);
                    userName = (String) field.get(t);
                    continue;
                }

                //obtain phone column
                if (field.getAnnotation(NodePhone.class) != null) {
                    field.setAccessible(true);
                    phone = (String) field.get(t);
                    continue;
                }

                //obtain photoUrl column
                if (field.getAnnotation(NodePhotoUrl.class) != null) {
                    field.setAccessible(true);
                    photoUrl = (String) field.get(t);
                    continue;
                }

                //obtain isSelect column
                if (field.getAnnotation(NodeSelect.class) != null) {
                    field.setAccessible(true);
                    // The value is unboxed, so the field must be a boolean or a non-null Boolean.
                    isSelect = (boolean) field.get(t);
                    continue;
                }

                //obtain job name column
                if (field.getAnnotation(NodeJobName.class) != null) {
                    field.setAccessible(true);
                    jobName = (String) field.get(t);
                    continue;
                }

                //obtain user id column
                if (field.getAnnotation(NodeUserId.class) != null) {
                    field.setAccessible(true);
                    // The value is unboxed, so the field must be an int or a non-null Integer.
                    userid = (int) field.get(t);
                    continue;
                }

                //obtain company id column
                if (field.getAnnotation(NodeCompanyId.class) != null) {
                    field.setAccessible(true);
                    companyid = (String) field.get(t);
                    continue;
                }

                //obtain org id column
                if (field.getAnnotation(NodeOrgId.class) != null) {
                    field.setAccessible(true);
                    orgid = (int) field.get(t);
                    continue;
                }

                //if all are defined already, then quit
                if (id != -1 && pid != -1 && label != null && userName != null && phone != null && photoUrl != null
                        && isSelect && jobName != null && userid != 0 && companyid != null && orgid != -1) {
                    break;
                }
            }

            node = new Node(id, pid, label, userName);
            node.setPhotoUrl(photoUrl);
            node.setPhone(phone);
            node.setSelect(isSelect);
            node.setJobName(jobName);
            node.setUserId(userid);
            node.setCompanyId(companyid);
            node.setOrgId(orgid);
            nodes.add(node);
        }

        //set parent-child relationships
        Node n, n1;
        // Compares every pair once, O(n²), and links in either direction, so a parent may come
        // before or after its children in datas. Children end up in datas order.
        for (int i = 0; i < nodes.size(); i++) {
            n = nodes.get(i);
            for (int j = i + 1; j < nodes.size(); j++) {
                n1 = nodes.get(j);
                if (n1.getpId() == n.getId()) {
                    n.getChildren().add(n1);
                    n1.setParent(n);
                } else if (n1.getId() == n.getpId()) {
                    n1.getChildren().add(n);
                    n.setParent(n1);
                }
            }
        }

        //set node icon
        for (Node n2 : nodes) {
            // Runs after linking; flattenTree may expand nodes later, and getVisibleNodes
            // refreshes their icons.
            updateIcon(n2);
        }

        return nodes;
    }


    /**
     * @param datas      data
     * @param expandLevel the expand level of node
     */
    public static <T> List<Node> flattenTree(List<T> datas, int expandLevel) throws IllegalArgumentException, IllegalAccessException {
        List<Node> nodes = new ArrayList<>();

        // Roots are taken in datas order, and each subtree is collected depth-first under its
        // root.
        List<Node> tree = buildTree(datas);

        // get root nodes
        List<Node> rootNodes = getRootNodes(tree);

        // collect nodes from root node
        for (Node node : rootNodes)
            TreeBuilder.collectNodes(nodes, node, expandLevel, 1);
        return nodes;
    }

    /**
     * update node's icon
     */
    public static void updateIcon(Node node) {
        // The icon follows the expand flag: tree_ex when expanded, tree_ec when collapsed.
        if (node.isExpand()) {
            //expanded
            node.setIcon(R.mipmap.tree_ex);
        } else if (!node.isExpand()) {
            //collapsed
            node.setIcon(R.mipmap.tree_ec);
        } else {
            //never reached, set no icon
            node.setIcon(-1);
        }
    }

}
