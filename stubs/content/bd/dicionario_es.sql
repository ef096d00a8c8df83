-- Sample Bible dictionary (Spanish), named by dictionaries-es.json (table-name "dicionario", "Diccionario Bíblico"):
-- served as /bd/dicionario_es.zip, a zip holding dicionario_es.mp3 (this table). Entry 3 (Arca) has an image served
-- by the content server; the others have none.
CREATE TABLE dicionario (id INTEGER PRIMARY KEY, fav TEXT, palavra TEXT, descricao TEXT, imagem TEXT);
INSERT INTO dicionario VALUES (1, 'false', 'Abraham', 'Patriarca del pueblo de Israel, llamado por Dios a salir de Ur de los caldeos. Padre de Isaac y abuelo de Jacob.', NULL);
INSERT INTO dicionario VALUES (2, 'false', 'Alianza', 'Pacto o acuerdo. En la Biblia, el compromiso de Dios con su pueblo, como la alianza con Noé, con Abraham y la nueva alianza en Cristo.', NULL);
INSERT INTO dicionario VALUES (3, 'false', 'Arca', 'Gran embarcación construida por Noé para salvar a su familia y a los animales del diluvio.', 'http://127.0.0.1:8585/app/images/dicionario/arca.png');
INSERT INTO dicionario VALUES (4, 'false', 'Belén', 'Ciudad de Judá donde nació el rey David y donde nació Jesús.', NULL);
INSERT INTO dicionario VALUES (5, 'false', 'Edén', 'Huerto plantado por Dios, donde fueron puestos Adán y Eva.', NULL);
INSERT INTO dicionario VALUES (6, 'false', 'Gracia', 'Favor que Dios concede sin que el ser humano lo merezca.', NULL);
